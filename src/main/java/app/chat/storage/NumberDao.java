/*
 * Keeps a history of numbers, shared by all accounts, with the time each was last saved, and
 * serves the newest ones filtered by type. saveNumber either refreshes the time of a known number
 * or inserts a new row, and getRecentNumbers reads in descending time order, so a refresh moves a
 * number to the front. createTable, called from StorageManager.createAllTables, must have run
 * before either method finds the table; both catch exceptions, log them and carry on.
 */
package app.chat.storage;

import static app.chat.storage.DatabaseHelper.numberColumn;
import static app.chat.storage.DatabaseHelper.numberTable;
import static app.chat.storage.DatabaseHelper.numberTimeColumn;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.core.base.util.Logger;
import app.chat.util.DensityUtils;
import app.core.base.util.RobotUtil;

import java.util.ArrayList;

public class NumberDao {

    private DatabaseHelper dbHelper;

    public NumberDao(DatabaseHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    protected synchronized void createTable() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        db.enableWriteAheadLogging();
        // The literal column names number and number_time must stay equal to numberColumn and
        // numberTimeColumn, which the other methods use.
        String sql = "create table if not exists "+numberTable+"(id integer PRIMARY KEY autoincrement, number varchar, number_time int);";
        db.execSQL(sql);
        DensityUtils.closeAll(db);
    }

    /**
     * Returns at most three of the most recent numbers that match the given type.
     */
    public ArrayList<String> getRecentNumbers(int type) {
        ArrayList<String> list = new ArrayList<>();
        SQLiteDatabase reader = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = reader.query(numberTable, null, null, null, null, null, numberTimeColumn + " DESC", null);
            // Stops after three accepted numbers, not three rows. Example for type 1, newest
            // first: A passes, B fails, C and D pass; the result is A, C, D and later rows are
            // never read. A type other than 0, 1 or 2 accepts nothing and returns an empty list.
            while (cursor.moveToNext() && list.size() != 3) {
                String no = cursor.getString(cursor.getColumnIndex(numberColumn));
                if (1 == type) {
                    if (RobotUtil.isType1Number(no)) {
                        list.add(no);
                    }
                } else if (2 == type) {
                    if (RobotUtil.isType2Number(no)) {
                        list.add(no);
                    }
                } else if (type == 0) {
                    if (RobotUtil.isType0Number(no)) {
                        list.add(no);
                    }
                }
            }
        } catch (Exception e) {
            Logger.log(e);
        } finally {
            DensityUtils.close(cursor, reader);
        }
        return list;
    }

    public void saveNumber(String number) {
        SQLiteDatabase reader = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            // Looks the number up first so a repeated number keeps a single row.
            cursor = reader.query(numberTable, null, String.format("%s = ?",numberColumn), new String[]{number}, null, null, null);
            if (cursor.getCount() > 0) {
                ContentValues contentValues = new ContentValues();
                // Milliseconds go into the int column; SQLite keeps them as a 64-bit integer, so
                // the DESC ordering in getRecentNumbers follows save time.
                contentValues.put(numberTimeColumn, System.currentTimeMillis());
                reader.update(numberTable, contentValues, String.format("%s = ?",numberColumn), new String[]{number});
            } else {
                ContentValues contentValues = new ContentValues();
                contentValues.put(numberColumn, number);
                contentValues.put(numberTimeColumn, System.currentTimeMillis());
                reader.insert(numberTable, null, contentValues);
            }
        } catch (Exception e) {
            Logger.log(e);
        } finally {
            DensityUtils.close(cursor, reader);
        }
    }
}
