/*
 * Keeps a history of network names (SSIDs), each with the time it was last recorded, in a SQLite
 * table. createTable must run first. recordSsid refreshes the time of an SSID already stored or
 * inserts a new row, and getRecentSsids returns the newest names. Both open their own database
 * handle and close it with the cursor in a finally block.
 */
package app.chat.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.core.base.util.Logger;
import app.chat.util.DensityUtils;

import java.util.ArrayList;

/**
 * Ssid数据库操作类
 *
 */

public class SsidHistoryTable {
    private static final String TABLE_NAME = "table_ssid";

    private static final String SSID = "ssid";
    private static final String SSID_TIME = "ssid_time";


    private DatabaseHelper database;


    public SsidHistoryTable(DatabaseHelper database) {
        this.database = database;
    }

    protected synchronized void createTable() {
        SQLiteDatabase db = database.getReadableDatabase();
        db.enableWriteAheadLogging();
        StringBuilder sb = new StringBuilder();
        sb.append("create table if not exists ");
        sb.append(TABLE_NAME);
        sb.append("(id integer PRIMARY KEY autoincrement, ");
        sb.append(SSID).append(" varchar, ");
        // The column is declared int but stores System.currentTimeMillis() values; the int type
        // name gives the column SQLite INTEGER affinity, which holds 64-bit values, so millisecond
        // times fit.
        sb.append(SSID_TIME).append(" int");
        sb.append(");");
        db.execSQL(sb.toString());
        db.close();
        DensityUtils.close(db);
    }

//    /************************************************/
//     1.查询SSID历史记录
//    /************************************************/

    public ArrayList<String> getRecentSsids() {
        // Returns at most three names, newest first; an empty table gives an empty list, and a
        // failed query gives the names read before the failure.
        ArrayList<String> ssids = new ArrayList<>();
        SQLiteDatabase db = database.getReadableDatabase();
        Cursor cursor = null;
        try {
            // Ordering by time DESC with limit "3" picks the three latest: rows at times 100, 300,
            // 200 and 50 come back as 300, 200, 100.
            cursor = db.query(TABLE_NAME, null, null, null, null, null, SSID_TIME + " DESC", "3");
            while (cursor.moveToNext()) {
                String string = cursor.getString(cursor.getColumnIndex(SSID));
                ssids.add(string);
            }
        } catch (Exception e) {
            Logger.log(e);
        } finally {
            DensityUtils.close(cursor, db);
        }
        return ssids;
    }

//    /************************************************/
//     2.添加或修改SSID到历史记录
//    /************************************************/

    /**
     * ssid在历史记录里，修改；
     * ssid不在历史记录里，添加
     *
     * @param ssid ssid名
     */
    public void recordSsid(String ssid) {
        // Marks an SSID as just used, so it sorts ahead of the others in getRecentSsids.
        SQLiteDatabase db = database.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query(
                    TABLE_NAME,
                    null,
                    String.format("%s = ?", SSID),
                    new String[]{ssid},
                    null,
                    null,
                    null
            );
            // Any existing row means the name is stored, so only its time is refreshed; this keeps
            // one row per name instead of adding another on each call.
            if (cursor.getCount() > 0) {
                ContentValues contentValues = new ContentValues();
                contentValues.put(SSID_TIME, System.currentTimeMillis());
                String whereClause = String.format("%s = ?", SSID);
                db.update(TABLE_NAME, contentValues, whereClause, new String[]{ssid});
            } else {
                ContentValues contentValues = new ContentValues();
                contentValues.put(SSID, ssid);
                contentValues.put(SSID_TIME, System.currentTimeMillis());
                db.insert(TABLE_NAME, null, contentValues);
            }
        } catch (Exception e) {
            Logger.log(e);
        } finally {
            DensityUtils.close(cursor, db);
        }
    }

}
