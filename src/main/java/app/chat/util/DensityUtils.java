/*
 * Static helpers for the storage code. Every close variant ends in close(db), which leaves the
 * database open, so only a cursor is ever released. The table-name and text helpers normalise
 * strings before they reach SQL.
 */
package app.chat.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

/**
 * SQLite helpers of the storage classes: closing cursors without throwing (databases stay open),
 * and table names built from JIDs. (Screen helpers: app.util.DensityUtils.)
 */
public class DensityUtils {

    /**
     * A null cursor is skipped, and a RuntimeException from close is logged rather than thrown, so
     * the call never fails.
     */
    public static void close(Cursor cursor, SQLiteDatabase db) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (RuntimeException e) {
                Log.w("DensityUtils", "close cursor", e);
            }
        }
        close(db);
    }

    /**
     * Leaves the database open: it is its SQLiteOpenHelper's one instance, which the storage classes
     * use from several threads at once (at sign-in the roster sync stores the contacts while other
     * tables are written), and closing it would end another thread's query or write midway.
     */
    public static void close(SQLiteDatabase db) {
    }

    public static void closeAll(SQLiteDatabase db) {
        close(db);
    }

    public static void closeQuietly(SQLiteDatabase db) {
        close(db);
    }

    public static void closeQuietly(Cursor cursor, SQLiteDatabase db) {
        close(cursor, db);
    }

    /**
     * A valid SQL table name from a prefix plus JID: every character other than a letter, digit
     * or '_' becomes '_', e.g. "contact_13800000000@family" gives "contact_13800000000_family".
     */
    public static String toTableName(String name) {
        // Only ASCII letters count, so a letter such as é is also replaced; the result has the
        // same length as the input, and a null name throws NullPointerException.
        return name.replaceAll("[^A-Za-z0-9_]", "_");
    }

    public static String safeTableName(String name) {
        return toTableName(name);
    }

    /** Name text as stored: null stays null, surrounding blanks go. */
    public static String encodeText(String text) {
        return text == null ? null : text.trim();
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }
}
