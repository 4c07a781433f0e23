/*
 * Stores each account's contacts in its own SQLite table, named from contactListTable plus the
 * account jid through DensityUtils.toTableName, so every method except readContact takes
 * currentJid to pick the table. createTable must run for an account before the other methods find
 * that table. Methods take their database from the shared DatabaseHelper and pass it, with any
 * cursor, to DensityUtils when finished; readContact turns the current cursor row into a
 * ContactStruct for the three query methods. All methods are synchronized on this instance, so
 * calls through one ContactDao run one at a time, and the unique user_jid column decides how
 * inserts and replaces treat a known jid.
 */
package app.chat.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.soltavan.roundball.model.ContactStruct;

import app.chat.util.DensityUtils;
import app.core.base.util.RobotUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Manage table "contact_List_table" API
 *
 */

public class ContactDao {
    /**
     * Shared with the other DAOs that StorageManager builds; every method but readContact opens
     * its database from it.
     */
    private DatabaseHelper dbHelper;

    public ContactDao(DatabaseHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    /**
     * Writes all five fields as given, nulls included. Because user_jid is unique, a jid already
     * in the table makes the insert fail and the method return false instead of overwriting the
     * row.
     */
    protected synchronized boolean insertContact(ContactStruct contactStruct, String currentJid) {
        SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
        writableDatabase.enableWriteAheadLogging();
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.userJidColumn, contactStruct.getmUserJid());
        values.put(DatabaseHelper.userNameColumn, contactStruct.getmUserName());
        values.put(DatabaseHelper.nickNameColumn, contactStruct.getmNickName());
        values.put(DatabaseHelper.userAvatarPathColumn, contactStruct.getmUserAvatarPath());
        values.put(DatabaseHelper.userAvatarByteColumn, contactStruct.getmUserAvatar());
        // insert reports -1 on failure, a missing table included, so result >= 0 means a new row
        // id was assigned.
        long result = writableDatabase.insert(DensityUtils.toTableName(DatabaseHelper.contactListTable.concat(currentJid)), null, values);
        DensityUtils.closeAll(writableDatabase);
        return result >= 0;
    }

    /**
     * Create contact table, if table name is already exists, then return.
     */
    protected synchronized void createTable(String currentJid) {
        // Both statements use "if not exists", so calling this again for the same account leaves
        // the table and its rows untouched.
        SQLiteDatabase writableDatabase = dbHelper.getReadableDatabase();
        writableDatabase.enableWriteAheadLogging();
        // The autoincrement id is what readContact reads back and deleteContactById matches on;
        // the unique user_jid is what insertContact and replaceContacts rely on for their
        // duplicate handling.
        String createSql = "create table if not exists "
                + DensityUtils.toTableName(DatabaseHelper.contactListTable.concat(currentJid))
                + "(id integer primary key autoincrement, "
                +
                DatabaseHelper.userJidColumn + " varchar(256) default null unique, " + DatabaseHelper.userNameColumn
                + " varchar(256) default null, " + DatabaseHelper.nickNameColumn + " varchar(256) default null, "
                +
                DatabaseHelper.userAvatarPathColumn + " varchar(256) default null, "
                + DatabaseHelper.userAvatarByteColumn + " blob default null "
                +
                ")";
        // Adds a unique index on user_jid of the same per-account table.
        String indexSql =
                "create unique index if not exists ia on " + DensityUtils.toTableName(DatabaseHelper.contactListTable
                        .concat(currentJid)) + "(" + DatabaseHelper.userJidColumn + ")";
        writableDatabase.execSQL(createSql);
        writableDatabase.execSQL(indexSql);
        DensityUtils.closeAll(writableDatabase);
    }

    /**
     * query all contacts stored for the given account.
     * @param currentJid current logined jid
     * @return list of contacts
     */
    protected synchronized List<ContactStruct> queryAllContacts(String currentJid) {
        // Starts empty so that a failed query and an empty table both yield an empty list rather
        // than null.
        List<ContactStruct> contacts = new ArrayList<>();
        SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
        readableDatabase.enableWriteAheadLogging();
        String sql = String.format(Locale.US, "SELECT * FROM %s ",
                DensityUtils.toTableName(DatabaseHelper.contactListTable.concat(currentJid)));
        Cursor cursor = null;
        try {
            cursor = readableDatabase.rawQuery(sql, null);
        } catch (SQLiteException e) {
            // A missing table, for example before createTable ran for this account, lands here and
            // returns the empty list.
            DensityUtils.closeAll(readableDatabase);
            return contacts;
        }
        if (cursor != null && cursor.getCount() > 0) {
            // Each row gets a fresh ContactStruct, so the list holds one object per stored contact
            // in the order the cursor returns them.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ContactStruct contactStruct = new ContactStruct();
                readContact(cursor, contactStruct);
                contacts.add(contactStruct);
                cursor.moveToNext();
            }
        }
        DensityUtils.close(cursor, readableDatabase);
        return contacts;
    }

    /**
     * query contact info by jid
     * @param currentJid currentJid
     * @param jid        contact jid
     * @return contact info text
     */
    public synchronized String queryContactInfo(String currentJid, String jid) {
        // A failed query and a missing row both fall back to RobotUtil.getDefaultInfo(jid); only a
        // found row goes through RobotUtil.getInfo.
        SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
        readableDatabase.enableWriteAheadLogging();
        String sql = String.format(Locale.US, "SELECT * FROM %s WHERE %s=?",
                DensityUtils.toTableName(DatabaseHelper.contactListTable.concat(currentJid)),
                DatabaseHelper.userJidColumn);
        Cursor cursor = null;
        try {
            // String.valueOf turns a null jid into the text "null", so the query then looks for
            // that literal instead of failing on a null bind argument.
            cursor = readableDatabase.rawQuery(sql, new String[]{String.valueOf(jid)});
        } catch (SQLiteException e) {
            e.printStackTrace();
            return RobotUtil.getDefaultInfo(jid);
        }
        try {
            if (cursor != null && cursor.getCount() > 0) {
                ContactStruct contact = new ContactStruct();
                cursor.moveToFirst();
                // All matching rows are read into the same object, so the last one wins; with
                // user_jid unique there is at most one.
                while (!cursor.isAfterLast()) {
                    readContact(cursor, contact);
                    cursor.moveToNext();
                }
            return RobotUtil.getInfo(contact);
            }
            return RobotUtil.getDefaultInfo(jid);
        } finally {
            // Closes the cursor on both return paths.
            DensityUtils.close(cursor, readableDatabase);
        }
    }

    protected synchronized boolean insertContacts(List<ContactStruct> list, String currentJid) {
        // Stays false for an empty list, so an empty batch reports failure. Example: three
        // contacts where only the second fails give true; where only the third fails they give
        // false.
        boolean result = false;
        SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
        writableDatabase.enableWriteAheadLogging();
        // Each contact is a separate insert with no transaction, so rows inserted before a failure
        // stay in the table.
        for (ContactStruct contactStruct : list) {
            ContentValues values = new ContentValues();
            values.put(DatabaseHelper.userJidColumn, contactStruct.getmUserJid());
            values.put(DatabaseHelper.userNameColumn, contactStruct.getmUserName());
            values.put(DatabaseHelper.nickNameColumn, contactStruct.getmNickName());
            values.put(DatabaseHelper.userAvatarPathColumn, contactStruct.getmUserAvatarPath());
            values.put(DatabaseHelper.userAvatarByteColumn, contactStruct.getmUserAvatar());
            long insert =
                    writableDatabase.insert(DensityUtils.toTableName(DatabaseHelper.contactListTable.concat(currentJid)), null,
                            values);
            // the result reflects the last insert
            if (insert >= 0) {
                result = true;
            } else {
                result = false;
            }
        }
        DensityUtils.closeAll(writableDatabase);
        return result;
    }

    /**
     * query contact by jid
     *
     * @param currentJid
     *            current logined jid
     * @param jid
     *            contact jid
     * @return the contact, or null if none is found
     */
    protected synchronized ContactStruct queryContact(String currentJid, String jid) {
        // Returns null both when the query throws and when no row matches, so callers cannot tell
        // a missing table from an unknown jid.
        SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
        readableDatabase.enableWriteAheadLogging();
        String sql = String.format(Locale.US, "SELECT * FROM %s WHERE %s=?",
                DensityUtils.toTableName(DatabaseHelper.contactListTable.concat(currentJid)),
                DatabaseHelper.userJidColumn);
        Cursor cursor = null;
        try {
            cursor = readableDatabase.rawQuery(sql, new String[]{String.valueOf(jid)});
        } catch (SQLiteException e) {
            e.printStackTrace();
            return null;
        }
        ContactStruct contact = null;
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // A new object per row means the last matching row is the one returned.
                contact = new ContactStruct();
                readContact(cursor, contact);
                cursor.moveToNext();
            }
        }
        DensityUtils.close(cursor, readableDatabase);
        return contact;
    }

    /**
     * Takes jid before currentJid, the reverse of queryContact. Reports true whenever the
     * statement runs, even if no row had that jid, because execSQL returns no count; only an
     * exception, such as a missing table, gives false.
     */
    protected synchronized boolean deleteContact(String jid, String currentJid) {
        boolean result = false;
        SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
        writableDatabase.enableWriteAheadLogging();
        String sql = String.format(Locale.US, "DELETE FROM %s WHERE %s=?",
                DensityUtils.toTableName(DatabaseHelper.contactListTable.concat(currentJid)),
                DatabaseHelper.userJidColumn);
        try {
            writableDatabase.execSQL(sql, new Object[]{String.valueOf(jid)});
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            DensityUtils.closeAll(writableDatabase);
        }
        return result;
    }

    /**
     * Deletes by the row id from getmId, which readContact fills from the id column, so the object
     * needs an id read from this table.
     */
    protected synchronized boolean deleteContactById(ContactStruct object, String currentJid) {
        boolean result = false;

        SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
        writableDatabase.enableWriteAheadLogging();
        // For an id of 7 the statement ends WHERE id='7'; the integer affinity of the id column
        // makes SQLite compare that text literal as the number 7.
        String sql = String.format(Locale.US, "DELETE FROM %s WHERE %s='%d'",
                DensityUtils.toTableName(DatabaseHelper.contactListTable.concat(currentJid)),
                DatabaseHelper.idColumn, object.getmId());
        try {
            writableDatabase.execSQL(sql);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            DensityUtils.closeAll(writableDatabase);
        }
        return result;
    }

    /**
     * replace record in contact_List_table, list can only contain one same jid
     * record
     */
    protected synchronized boolean replaceContacts(List<ContactStruct> contacts, String currentJid) {
        // A null account would make concat throw, so it is turned away with false before any
        // database work.
        if (currentJid == null) {
            return false;
        }
        // Starts true and flips to false on any failed replace without stopping the loop, so an
        // empty list gives true and one bad row among many gives false.
        boolean result = true;
        SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
        writableDatabase.enableWriteAheadLogging();
        for (ContactStruct object : contacts) {
            ContentValues values = new ContentValues();
            values.put(DatabaseHelper.userJidColumn, object.getmUserJid());
            // Null fields are left out, but replace deletes the row holding the same user_jid and
            // inserts a new one, so omitted columns come back as NULL and the row gets a new id
            // instead of keeping its old data.
            if (object.getmUserName() != null) {
                // Names are stored through DensityUtils.encodeText here, while insertContact and
                // updateContact store them as passed in.
                values.put(DatabaseHelper.userNameColumn, DensityUtils.encodeText(object.getmUserName()));
            }
            if (object.getmNickName() != null) {
                values.put(DatabaseHelper.nickNameColumn, DensityUtils.encodeText(object.getmNickName()));
            }
            if (object.getmUserAvatarPath() != null) {
                values.put(DatabaseHelper.userAvatarPathColumn, object.getmUserAvatarPath());
            }
            if (object.getmUserAvatar() != null) {
                values.put(DatabaseHelper.userAvatarByteColumn, object.getmUserAvatar());
            }
            if (writableDatabase.replace(DensityUtils.toTableName(DatabaseHelper.contactListTable.concat(currentJid)), null, values) < 0) {
                result = false;
            }
        }
        DensityUtils.closeAll(writableDatabase);
        return result;
    }

    /**
     * delete all data of contact table
     */
    protected synchronized boolean clearContacts(String currentJid) {
        // Deletes every row but keeps the table. It returns true whenever execSQL does not throw;
        // a missing table raises an exception out of this method instead of giving false.
        SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
        writableDatabase.enableWriteAheadLogging();
        writableDatabase.execSQL("delete from " + DensityUtils.toTableName(DatabaseHelper.contactListTable.concat(currentJid)));
        DensityUtils.closeAll(writableDatabase);
        return true;
    }

    /**
     * Runs one DELETE per jid with no transaction; a failing jid sets false but the rest are still
     * tried, and a jid with no row still counts as success.
     */
    protected synchronized boolean deleteContactsByJid(List<String> jids, String currentJid) {
        SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
        writableDatabase.enableWriteAheadLogging();
        boolean result = true;
        for (String jid : jids) {
            String sql = String.format(Locale.US, "DELETE FROM %s WHERE %s=?",
                    DensityUtils.toTableName(DatabaseHelper.contactListTable.concat(currentJid)),
                    DatabaseHelper.userJidColumn);
            try {
                writableDatabase.execSQL(sql, new Object[]{String.valueOf(jid)});
            } catch (Exception e) {
                e.printStackTrace();
                result = false;
            }
        }
        DensityUtils.closeAll(writableDatabase);
        return result;
    }

    /**
     * Read contact from the current row of the cursor
     */
    private synchronized void readContact(Cursor cursor, ContactStruct contactStruct) {
        // Looks columns up by name, so it works with the SELECT * queries regardless of column
        // order, and it sets every field, overwriting whatever the object held.
        contactStruct.setmId(cursor.getInt(cursor.getColumnIndex(DatabaseHelper.idColumn)));
        contactStruct.setmUserJid(cursor.getString(cursor.getColumnIndex(DatabaseHelper.userJidColumn)));
        contactStruct.setmUserName(cursor.getString(cursor.getColumnIndex(DatabaseHelper.userNameColumn)));
        contactStruct.setmNickName(cursor.getString(cursor.getColumnIndex(DatabaseHelper.nickNameColumn)));
        contactStruct.setmUserAvatarPath(cursor.getString(cursor.getColumnIndex(DatabaseHelper.userAvatarPathColumn)));
        contactStruct.setmUserAvatar(cursor.getBlob(cursor.getColumnIndex(DatabaseHelper.userAvatarByteColumn)));
    }

    /**
     * Unlike replaceContacts, null fields are simply left out of an update, so their stored values
     * are kept; the row is matched by user_jid and that column is rewritten with the same value.
     */
    protected synchronized boolean updateContact(ContactStruct contactStruct, String currentJid) {
        SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
        writableDatabase.enableWriteAheadLogging();
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.userJidColumn, contactStruct.getmUserJid());
        if (contactStruct.getmUserName() != null) {
            values.put(DatabaseHelper.userNameColumn, contactStruct.getmUserName());
        }
        if (contactStruct.getmNickName() != null) {
            values.put(DatabaseHelper.nickNameColumn, contactStruct.getmNickName());
        }
        if (contactStruct.getmUserAvatarPath() != null) {
            values.put(DatabaseHelper.userAvatarPathColumn, contactStruct.getmUserAvatarPath());
        }
        if (contactStruct.getmUserAvatar() != null) {
            values.put(DatabaseHelper.userAvatarByteColumn, contactStruct.getmUserAvatar());
        }
        int update = 0;
        try {
            update =
                    writableDatabase.update(DensityUtils.toTableName(DatabaseHelper.contactListTable.concat(currentJid)), values,
                            DatabaseHelper.userJidColumn + "= ?", new String[]{String.valueOf(contactStruct.getmUserJid())});
        } catch (SQLiteException e) {
            // a failed update counts as no row updated
        }
        DensityUtils.closeAll(writableDatabase);
        // True only when at least one row matched; an unknown jid, a missing table or any other
        // SQLiteException gives false.
        return update > 0;
    }

}
