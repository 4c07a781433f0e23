/*
 * Keeps a SQLite table that maps robot JIDs to nicknames, reached through the DatabaseHelper
 * passed in. createTable must run before the other methods. replaceAll empties the table and
 * refills it from a robot list, getNickname reads a nickname back by JID, and updateNickname
 * rewrites it. Each method opens its own database handle and passes it to DensityUtils.close
 * before returning.
 */
package app.chat.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.soltavan.roundball.model.RobotInfo;

import app.core.base.util.Logger;
import app.chat.util.DensityUtils;

import java.util.List;

/**
 * ID，jID，昵称
 */

public class RobotNickTable {
    private static final String TABLE_NAME = "table_sw";


    private static final String SW_JID = "sw_jid";
    private static final String SW_NIKE = "sw_nike";


    private DatabaseHelper database;


    public RobotNickTable(DatabaseHelper database) {
        this.database = database;
    }

    /**
     * "create table if not exists" makes repeat calls harmless, so this can run at every start-up
     * without losing stored nicknames.
     */
    protected synchronized void createTable() {
        SQLiteDatabase db = database.getReadableDatabase();
        db.enableWriteAheadLogging();
        StringBuilder sb = new StringBuilder();

        sb.append("create table if not exists ");
        sb.append(TABLE_NAME);
        // The autoincrement id is never read or written by the methods below; rows are found only
        // by JID.
        sb.append("(id integer PRIMARY KEY autoincrement, ");
        sb.append(SW_JID).append(" varchar, ");
        sb.append(SW_NIKE).append(" varchar");
        sb.append(");");
        db.execSQL(sb.toString());

        DensityUtils.close(db);
    }

//    /************************************************/
//     0.更新机器人数据
//    /************************************************/


    public void replaceAll(List<RobotInfo> robotList) {
        // Replaces the whole table with the given robots, reading each JID and nickname from the
        // robot's contact.
        SQLiteDatabase db = database.getWritableDatabase();

        // A null where clause deletes every row, so afterwards the table holds only this list's
        // robots; an empty list leaves it empty.
        db.delete(TABLE_NAME, null, null);

        // Each robot adds one row with no duplicate check, so a JID listed twice is stored twice,
        // and getNickname then returns the first match.
        for (RobotInfo speedRates : robotList
                ) {
            ContentValues values = new ContentValues();
            values.put(SW_JID, speedRates.getContact().getJID());
            values.put(SW_NIKE, speedRates.getContact().getmNickName());
            db.insert(TABLE_NAME, null, values);
        }
        DensityUtils.close(db);
    }


//    /************************************************/
//     1.根据jid 获取机器人昵称
//    /************************************************/

    public String getNickname(String jid) {
        SQLiteDatabase db = database.getReadableDatabase();
        Cursor cursor = null;
        // The JID is the fallback result, so an unknown JID or a failed query returns the JID
        // itself: getNickname("r1") with no "r1" row returns "r1".
        String nickname = jid;
        try {
            String selection = String.format("%s = ?", SW_JID);
            cursor = db.query(TABLE_NAME, new String[]{SW_NIKE}, selection, new String[]{jid},
                    null, null, null);
            if (cursor.getCount() > 0) {
                // The break after the first row means only one nickname is read, even when several
                // rows share the JID.
                while (cursor.moveToNext()) {
                    nickname = cursor.getString(cursor.getColumnIndex(SW_NIKE));
                    break;
                }
            }

        } catch (Exception e) {
            Logger.log(e);
        } finally {
            DensityUtils.close(cursor, db);
        }
        return nickname;
    }


//    /************************************************/
//     1.根据jid 更新机器人昵称
//    /************************************************/

    public void updateNickname(String jid, String nickName) {
        SQLiteDatabase db = database.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put(SW_NIKE, nickName);
            String whereClause = String.format("%s = ?", SW_JID);
            // Every row with this JID is changed; if none exists, nothing is inserted, so an
            // unknown JID is left unstored.
            db.update(TABLE_NAME, values, whereClause, new String[]{jid});

        } catch (Exception e) {
            Logger.log(e);
        } finally {
            DensityUtils.close(db);
        }

    }

}
