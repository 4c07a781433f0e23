/*
 * Stores contacts in a separate SQLite table for each user. The table name is "user_table" with
 * the user id appended, passed through DensityUtils.safeTableName. createTable(userId) must run
 * for a user before that user's contacts are read or written. insertContact adds a row,
 * updateContact rewrites the row matching the contact's JID, and getContact reads a single row
 * back through readContact. All methods are synchronized on the instance and open and close their
 * own database handle.
 */
package app.chat.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.soltavan.roundball.model.ContactStruct;

import app.core.base.util.Logger;
import app.chat.util.DensityUtils;

import java.util.Locale;

/**
 * 用户的联系人，每个用户有自己的联系人
 */

public class UserContactTable {
    private static final String TABLE_NAME = "user_table";

    private static final String USER_JID = "user_jid";
    private static final String USER_NAME = "user_name";
    private static final String USER_AVATAR_PATH = "user_avatar_path";
    private static final String USER_AVATAR_BYTE = "user_avatar_byte";

    private DatabaseHelper database;

    public UserContactTable(DatabaseHelper database) {
        this.database = database;
    }

    protected synchronized void createTable(String userId) {
        SQLiteDatabase db = database.getReadableDatabase();
        db.enableWriteAheadLogging();
        StringBuilder sb = new StringBuilder();

        sb.append("create table if not exists ");
        sb.append(DensityUtils.safeTableName(TABLE_NAME.concat(userId)));
        sb.append("(id integer primary key autoincrement, ");
        // The unique JID means a second insert with the same JID fails instead of adding a
        // duplicate row.
        sb.append(USER_JID).append(" varchar(256) default null unique, ");
        sb.append(USER_NAME).append(" varchar(256) default null, ");
        sb.append(USER_AVATAR_PATH).append(" varchar(256) default null, ");
        sb.append(USER_AVATAR_BYTE).append(" blob default null");
        sb.append(" )");
        db.execSQL(sb.toString());
        DensityUtils.close(db);
    }

    protected synchronized ContactStruct getContact(String userId) {
        SQLiteDatabase db = database.getReadableDatabase();
        Cursor cursor = null;
        ContactStruct contact = null;

        try {
            db.enableWriteAheadLogging();
            String table_name = DensityUtils.safeTableName(TABLE_NAME.concat(userId));
            cursor = db.rawQuery(String.format(Locale.US, "SELECT * FROM %s ", table_name), null);
            // Only one row is read: the last one the cursor holds, from a query that has no ORDER
            // BY. An empty table leaves the cursor on no row, so readContact throws and the catch
            // below returns null.
            cursor.moveToLast();
            contact = new ContactStruct();
            readContact(cursor, contact);
        } catch (Exception e) {
            Logger.log(e);
            // a partly read contact is not handed out
            contact = null;
        } finally {
            DensityUtils.close(cursor, db);
        }
        return contact;
    }


    /**
     * Returns false when the insert fails, for example when the JID already exists in this user's
     * table.
     */
    protected synchronized boolean insertContact(ContactStruct contact, String userId) {
        SQLiteDatabase db = database.getWritableDatabase();
        db.enableWriteAheadLogging();
        ContentValues contentValues = new ContentValues();
        contentValues.put(USER_JID, contact.getmUserJid());
        contentValues.put(USER_NAME, contact.getmUserName());
        contentValues.put(USER_AVATAR_PATH, contact.getmUserAvatarPath());
        contentValues.put(USER_AVATAR_BYTE, contact.getmUserAvatar());
        long row = db.insert(DensityUtils.safeTableName(TABLE_NAME.concat(userId)), null, contentValues);
        // SQLiteDatabase.insert returns -1 instead of throwing on a constraint failure, so any
        // non-negative row id counts as success.
        boolean success = (row >= 0);
        DensityUtils.close(db);
        return success;
    }


    /**
     * The where clause uses the contact's own JID, so this cannot change a stored JID; a JID with
     * no row returns false and inserts nothing.
     */
    protected synchronized boolean updateContact(ContactStruct contactStruct, String userId) {
        SQLiteDatabase db = database.getWritableDatabase();
        db.enableWriteAheadLogging();
        ContentValues contentValues = new ContentValues();
        contentValues.put(USER_JID, contactStruct.getmUserJid());
        contentValues.put(USER_NAME, contactStruct.getmUserName());
        contentValues.put(USER_AVATAR_PATH, contactStruct.getmUserAvatarPath());
        contentValues.put(USER_AVATAR_BYTE, contactStruct.getmUserAvatar());
        String table_name = DensityUtils.safeTableName(TABLE_NAME.concat(userId));
        String whereClause = USER_JID + "= ?";
        int affect = db.update(table_name, contentValues, whereClause, new String[]{contactStruct.getmUserJid()});
        DensityUtils.close(db);
        return affect > 0;
    }

    /**
     * Fills the given contact from the cursor's current row and returns the same object. Columns
     * are looked up by name, so column order in the table does not matter. The cursor must already
     * be on a row.
     */
    private synchronized ContactStruct readContact(Cursor cursor, ContactStruct contact) {
        int columnIndex = cursor.getColumnIndex("id");
        int id = cursor.getInt(columnIndex);
        contact.setmId(id);

        columnIndex = cursor.getColumnIndex(USER_JID);
        String deviceName = cursor.getString(columnIndex);
        contact.setmUserJid(deviceName);

        columnIndex = cursor.getColumnIndex(USER_NAME);
        String position = cursor.getString(columnIndex);
        contact.setmUserName(position);

        columnIndex = cursor.getColumnIndex(USER_AVATAR_PATH);
        String avatarPath = cursor.getString(columnIndex);
        contact.setmUserAvatarPath(avatarPath);

        columnIndex = cursor.getColumnIndex(USER_AVATAR_BYTE);
        byte[] avatar = cursor.getBlob(columnIndex);
        contact.setmUserAvatar(avatar);

        return contact;
    }


}
