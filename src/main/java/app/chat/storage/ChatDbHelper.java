/*
 * Creates the SQLite schema for one owner's chat store; the database name joins the prefix and the
 * owner id, so each owner gets a separate database file. onCreate builds tb_chat with one row per
 * message and tb_chat_list with one summary row per chat id, and the public column constants are
 * shared with the code that queries these tables.
 */
package app.chat.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ChatDbHelper extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    /**
     * Used for the database name, not table names: owner id "42" gives database "chat_42".
     */
    private static final String TABLE_PREFIX = "chat_";
    public static final String COLUMN_ID = "id";
    public static final String TABLE_CHAT = "tb_chat";
    public static final String COLUMN_SEND_JID = "sendJid";
    public static final String COLUMN_NICK = "nick";
    public static final String COLUMN_MESSAGE_TYPE = "messageType";
    public static final String COLUMN_MESSAGE = "message";
    public static final String COLUMN_MESSAGE_TIME = "messageTime";
    public static final String COLUMN_IS_MINE = "isMine";
    public static final String COLUMN_SEND_STATUS = "sendStatus";
    public static final String COLUMN_RECEIVE_STATUS = "receiveStatus";
    public static final String COLUMN_IS_READ = "isRead";
    public static final String TABLE_CHAT_LIST = "tb_chat_list";
    public static final String COLUMN_CHAT_ID = "chatID";
    public static final String COLUMN_CHAT_TYPE = "chatType";
    public static final String COLUMN_LAST_NICK = "lastNick";
    public static final String COLUMN_LAST_REMARK = "lastRemark";
    public static final String COLUMN_UNREAD = "unread";
    public static final String COLUMN_TOP_TIME = "topTime";

    public ChatDbHelper(Context context, String ownerId) {
        super(context, TABLE_PREFIX.concat(ownerId), null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // sendJid is the only required column here and is what messages are filtered and deleted
        // by.
        db.execSQL("create table if not exists " + TABLE_CHAT + "(" +
                COLUMN_ID + " integer PRIMARY KEY autoincrement, " +
                COLUMN_SEND_JID + " varchar NOT NULL, " +
                COLUMN_NICK + " varchar, " +
                COLUMN_MESSAGE_TYPE + " varchar, " +
                COLUMN_MESSAGE + " varchar, " +
                COLUMN_MESSAGE_TIME + " integer, " +
                COLUMN_IS_MINE + " integer, " +
                COLUMN_SEND_STATUS + " integer, " +
                COLUMN_RECEIVE_STATUS + " integer, " +
                COLUMN_IS_READ + " integer " +
                ");");
        // chatID is UNIQUE, so the table holds at most one row per chat; messageType, message,
        // messageTime and isMine repeat tb_chat's column names.
        db.execSQL("create table if not exists " + TABLE_CHAT_LIST + "(" +
                COLUMN_ID + " integer PRIMARY KEY autoincrement, " +
                COLUMN_CHAT_ID + " varchar NOT NULL UNIQUE, " +
                COLUMN_CHAT_TYPE + " varchar, " +
                COLUMN_LAST_NICK + " varchar, " +
                COLUMN_LAST_REMARK + " varchar, " +
                COLUMN_MESSAGE_TYPE + " varchar, " +
                COLUMN_MESSAGE + " varchar, " +
                COLUMN_MESSAGE_TIME + " integer, " +
                COLUMN_IS_MINE + " integer, " +
                COLUMN_UNREAD + " integer, " +
                COLUMN_TOP_TIME + " integer " +
                ");");
    }

    /**
     * Raising DATABASE_VERSION makes SQLiteOpenHelper call this for existing databases instead of
     * onCreate; as written it leaves their tables unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
    }
}
