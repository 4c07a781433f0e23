/*
 * Keeps one list of numbers per login, each in its own single-column table named from robotTable
 * plus the login. createTable must be called for a login before getNumbers or saveNumbers;
 * saveNumbers swaps the whole list inside a transaction and getNumbers returns the rows as stored.
 */
package app.chat.storage;

import static app.chat.storage.DatabaseHelper.numberColumn;
import static app.chat.storage.DatabaseHelper.robotTable;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.core.base.util.Logger;
import app.chat.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class RobotDao {

    private DatabaseHelper dbHelper;

    public RobotDao(DatabaseHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    /**
     * A null login makes concat throw a NullPointerException.
     */
    private String getTableName(String login) {
        return DensityUtils.toTableName(robotTable.concat(login));
    }

    public synchronized void createTable(String login) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        db.enableWriteAheadLogging();
        // The column literal must match DatabaseHelper.numberColumn, which the read and write
        // methods use.
        String sql = "create table if not exists " + getTableName(login) + "(number varchar);";
        db.execSQL(sql);
        DensityUtils.closeAll(db);
    }

    public ArrayList<String> getNumbers(String login) {
        ArrayList<String> list = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query(getTableName(login), null, null, null, null, null, null);
            while (cursor.moveToNext()) {
                list.add(cursor.getString(cursor.getColumnIndex(numberColumn)));
            }
        } catch (Exception e) {
            // A missing table or read error is logged and yields an empty or partial list.
            Logger.log(e);
        } finally {
            DensityUtils.close(cursor, db);
        }
        return list;
    }

    public void saveNumbers(String login, List<String> numbers) {
        String tableName = getTableName(login);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete(tableName, null, null);
            for (String number : numbers) {
                ContentValues contentValues = new ContentValues();
                contentValues.put(numberColumn, number);
                db.insert(tableName, null, contentValues);
            }
            // Without this mark endTransaction rolls back, so an exception during the delete or
            // inserts leaves the previous list in place; an empty list commits an empty table.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            DensityUtils.closeAll(db);
        }
    }
}
