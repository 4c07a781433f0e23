/*
 * Reads and writes chat messages and per-chat summaries in the owner's SQLite database through
 * ChatDbHelper. insertMessage stores the new row id on the message, which updateMessage then needs
 * to find that row; saveChat keeps one summary row per chat id and counts unread received
 * messages, while updateChat patches only the unread count and top time. Both load methods sort
 * newest first in SQL and then reverse the rows, so callers get oldest first. Failures inside the
 * try blocks are logged and not rethrown.
 */
package app.chat.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.soltavan.roundball.xmpp.chat.ChatMessage;
import com.soltavan.roundball.xmpp.chat.ChatMessage2;
import com.soltavan.roundball.xmpp.chat.MessageUtils;

import app.chat.util.DensityUtils;
import app.core.base.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the chat database of the current owner for the whole process. Until openForUser sets a
 * helper, every method does nothing or returns an empty list. Each call takes the helper's
 * database, which stays open (DensityUtils.close).
 */
public class ChatManager {
    /**
     * Lazily created by getInstance and shared by all callers.
     */
    private static ChatManager instance;
    /**
     * Owner whose database dbHelper points at; openForUser compares against it to keep the helper
     * when the same owner is opened again.
     */
    private String ownerId;
    /**
     * Null until openForUser receives a non-empty owner id; each public method checks it before
     * touching storage.
     */
    private ChatDbHelper dbHelper;

    private ChatManager() {
    }

    public static ChatManager getInstance() {
        // Double-checked creation: the outer test skips the lock once an instance exists, the
        // inner test stops two threads that both saw null from each creating one.
        if (instance == null)
            synchronized (StorageManager.class) {
                if (instance == null)
                    instance = new ChatManager();
            }
        return instance;
    }

    /**
     * Acts on every message of the owner at once, with no filter on sendJid.
     */
    public void markPendingFailed() {
        if (dbHelper == null) return;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            // Messages with send status 0 are switched to send status 2
            ContentValues sendValues = new ContentValues();
            sendValues.put(ChatDbHelper.COLUMN_SEND_STATUS, 2);
            db.update(ChatDbHelper.TABLE_CHAT, sendValues, ChatDbHelper.COLUMN_SEND_STATUS + " = ?", new String[]{String.valueOf(0)});
        } catch (Exception ex) {
            Logger.log(ex);
        } finally {
            DensityUtils.closeQuietly(null, db);
        }
    }

    public void openForUser(Context context, String ownerId) {
        // A null or empty owner id is ignored and leaves the current helper, if any, in place.
        if (TextUtils.isEmpty(ownerId)) return;
        // A different owner gets a new helper, so all later calls go to that owner's database;
        // SQLiteOpenHelper opens the file only on the first getWritableDatabase or
        // getReadableDatabase call.
        if (!ownerId.equals(this.ownerId)) {
            this.ownerId = ownerId;
            dbHelper = new ChatDbHelper(context, ownerId);
        }
    }

    public void insertMessage(ChatMessage2 message) {
        if (dbHelper == null) return;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Preset to -1 so a message whose insert throws carries -1 rather than an earlier id.
        message.setId(-1L);
        try {
            ContentValues messageValues = new ContentValues();
            messageValues.put(ChatDbHelper.COLUMN_SEND_JID, message.getSendJid());
            messageValues.put(ChatDbHelper.COLUMN_NICK, message.getNick());
            messageValues.put(ChatDbHelper.COLUMN_MESSAGE_TYPE, message.getMessageType());
            messageValues.put(ChatDbHelper.COLUMN_MESSAGE, message.getMessage());
            messageValues.put(ChatDbHelper.COLUMN_MESSAGE_TIME, message.getMessageTime());
            messageValues.put(ChatDbHelper.COLUMN_IS_MINE, message.getIsMine());
            messageValues.put(ChatDbHelper.COLUMN_SEND_STATUS, message.getSendStatus());
            messageValues.put(ChatDbHelper.COLUMN_RECEIVE_STATUS, message.getReceiveStatus());
            messageValues.put(ChatDbHelper.COLUMN_IS_READ, message.getIsRead());
            // insert returns the new autoincrement row id, or -1 when the row could not be
            // inserted.
            long id = db.insert(ChatDbHelper.TABLE_CHAT, null, messageValues);
            message.setId(id);
        } catch (Exception ex) {
            Logger.log(ex);
        } finally {
            DensityUtils.closeQuietly(db);
        }
    }

    public void updateMessage(ChatMessage2 message) {
        // An id of 0 counts as never stored and is skipped; -1 from a failed insert passes this
        // test but matches no row, since autoincrement ids start at 1.
        if (dbHelper == null || message.getId() == 0L) return;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            // Only time, send status, receive status and read flag are rewritten; sender, nick,
            // type and text keep their inserted values.
            ContentValues messageValues = new ContentValues();
            messageValues.put(ChatDbHelper.COLUMN_MESSAGE_TIME, message.getMessageTime());
            messageValues.put(ChatDbHelper.COLUMN_SEND_STATUS, message.getSendStatus());
            messageValues.put(ChatDbHelper.COLUMN_RECEIVE_STATUS, message.getReceiveStatus());
            messageValues.put(ChatDbHelper.COLUMN_IS_READ, message.getIsRead());
            db.update(ChatDbHelper.TABLE_CHAT, messageValues, ChatDbHelper.COLUMN_ID + " = ?", new String[]{String.valueOf(message.getId())});
        } catch (Exception ex) {
            Logger.log(ex);
        } finally {
            DensityUtils.closeQuietly(db);
        }
    }

    public void deleteMessages(String chatID) {
        if (dbHelper == null) return;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Matches chatID against sendJid, the same column loadMessages filters on; unlike the
        // other methods this has no try block, so an exception from delete reaches the caller.
        db.delete(ChatDbHelper.TABLE_CHAT, ChatDbHelper.COLUMN_SEND_JID + " = ?", new String[]{chatID});
        DensityUtils.closeQuietly(db);
    }

    public List<ChatMessage2> loadMessages(String chatID, int off, int size) {
        List<ChatMessage2> list = new ArrayList<>();
        if (dbHelper == null) return list;
        SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // Newest first with LIMIT off,size, which skips off rows and returns up to size: off
            // 20 with size 20 gives this chat's 21st to 40th newest messages.
            cursor = readableDatabase.query(ChatDbHelper.TABLE_CHAT,
                    null,
                    ChatDbHelper.COLUMN_SEND_JID + " = ?",
                    new String[]{chatID},
                    null,
                    null,
                    ChatDbHelper.COLUMN_MESSAGE_TIME + " DESC",
                    off + "," + size);
            while (cursor.moveToNext()) {
                ChatMessage2 message = new ChatMessage2();
                message.setId(cursor.getLong(cursor.getColumnIndex(ChatDbHelper.COLUMN_ID)));
                message.setSendJid(cursor.getString(cursor.getColumnIndex(ChatDbHelper.COLUMN_SEND_JID)));
                message.setNick(cursor.getString(cursor.getColumnIndex(ChatDbHelper.COLUMN_NICK)));
                message.setMessageType(cursor.getString(cursor.getColumnIndex(ChatDbHelper.COLUMN_MESSAGE_TYPE)));
                message.setMessage(cursor.getString(cursor.getColumnIndex(ChatDbHelper.COLUMN_MESSAGE)));
                message.setMessageTime(cursor.getLong(cursor.getColumnIndex(ChatDbHelper.COLUMN_MESSAGE_TIME)));
                message.setIsMine(cursor.getInt(cursor.getColumnIndex(ChatDbHelper.COLUMN_IS_MINE)));
                message.setSendStatus(cursor.getInt(cursor.getColumnIndex(ChatDbHelper.COLUMN_SEND_STATUS)));
                message.setReceiveStatus(cursor.getInt(cursor.getColumnIndex(ChatDbHelper.COLUMN_RECEIVE_STATUS)));
                message.setIsRead(cursor.getInt(cursor.getColumnIndex(ChatDbHelper.COLUMN_IS_READ)));
                // Adding at index 0 reverses the descending rows into ascending time: rows read
                // with times 30, 20, 10 end up as [10, 20, 30].
                list.add(0, message);
            }
        } catch (Exception ex) {
            Logger.log(ex);
        } finally {
            DensityUtils.close(cursor, readableDatabase);
        }
        return list;
    }

    public List<ChatMessage> loadChats(String chatId) {
        List<ChatMessage> list = new ArrayList<>();
        if (dbHelper == null) return list;
        SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // A null chatId lists every chat; otherwise at most one row can match, since chatID is
            // UNIQUE.
            if (chatId != null) {
                cursor = readableDatabase.query(ChatDbHelper.TABLE_CHAT_LIST, null, ChatDbHelper.COLUMN_CHAT_ID
                        + " = ?", new String[]{chatId}, null, null, ChatDbHelper.COLUMN_MESSAGE_TIME + " DESC", null);
            } else {
                cursor = readableDatabase.query(ChatDbHelper.TABLE_CHAT_LIST, null, null,
                        null, null, null, ChatDbHelper.COLUMN_MESSAGE_TIME + " DESC", null);
            }
            while (cursor.moveToNext()) {
                ChatMessage chat = new ChatMessage();
                chat.setId(cursor.getLong(cursor.getColumnIndex(ChatDbHelper.COLUMN_ID)));
                chat.setChatId(cursor.getString(cursor.getColumnIndex(ChatDbHelper.COLUMN_CHAT_ID)));
                chat.setChatType(cursor.getInt(cursor.getColumnIndex(ChatDbHelper.COLUMN_CHAT_TYPE)));
                chat.setLastNick(cursor.getString(cursor.getColumnIndex(ChatDbHelper.COLUMN_LAST_NICK)));
                chat.setLastRemark(cursor.getString(cursor.getColumnIndex(ChatDbHelper.COLUMN_LAST_REMARK)));
                chat.setMessageType(cursor.getString(cursor.getColumnIndex(ChatDbHelper.COLUMN_MESSAGE_TYPE)));
                chat.setMessage(cursor.getString(cursor.getColumnIndex(ChatDbHelper.COLUMN_MESSAGE)));
                chat.setMessageTime(cursor.getLong(cursor.getColumnIndex(ChatDbHelper.COLUMN_MESSAGE_TIME)));
                chat.setIsMine(cursor.getInt(cursor.getColumnIndex(ChatDbHelper.COLUMN_IS_MINE)));
                chat.setUnread(cursor.getInt(cursor.getColumnIndex(ChatDbHelper.COLUMN_UNREAD)));
                chat.setTopTime(cursor.getLong(cursor.getColumnIndex(ChatDbHelper.COLUMN_TOP_TIME)));
                // Same reversal as loadMessages, so the chat with the oldest messageTime comes
                // first.
                list.add(0, chat);
            }
        } catch (Exception ex) {
            Logger.log(ex);
        } finally {
            DensityUtils.close(cursor, readableDatabase);
        }
        return list;
    }

    public void saveChat(ChatMessage chat) {
        if (dbHelper == null) return;
        // An empty chat id gives no key for the summary row, so nothing is stored.
        if (DensityUtils.isEmpty(chat.getChatId())) return;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            ChatMessage local = null;
            // Only unread and topTime of an existing row are read; finding a row switches to the
            // update branch and supplies values the incoming chat does not override.
            cursor = db.query(ChatDbHelper.TABLE_CHAT_LIST, new String[]{ChatDbHelper.COLUMN_UNREAD, ChatDbHelper.COLUMN_TOP_TIME}, ChatDbHelper.COLUMN_CHAT_ID + " = ?", new String[]{chat.getChatId()}, null, null, null, null);
            if (cursor.moveToNext()) {
                local = new ChatMessage();
                local.setUnread(cursor.getInt(cursor.getColumnIndex(ChatDbHelper.COLUMN_UNREAD)));
                local.setTopTime(cursor.getLong(cursor.getColumnIndex(ChatDbHelper.COLUMN_TOP_TIME)));
            }
            ContentValues historyValues = new ContentValues();
            historyValues.put(ChatDbHelper.COLUMN_CHAT_TYPE, chat.getChatType());
            historyValues.put(ChatDbHelper.COLUMN_LAST_NICK, chat.getLastNick());
            historyValues.put(ChatDbHelper.COLUMN_LAST_REMARK, chat.getLastRemark());
            historyValues.put(ChatDbHelper.COLUMN_MESSAGE_TYPE, chat.getMessageType());
            historyValues.put(ChatDbHelper.COLUMN_MESSAGE, chat.getMessage());
            historyValues.put(ChatDbHelper.COLUMN_MESSAGE_TIME, chat.getMessageTime());
            historyValues.put(ChatDbHelper.COLUMN_IS_MINE, chat.getIsMine());
            // New chat: unread starts at 0 for one's own message and 1 for a received one, and
            // topTime comes from the given chat.
            if (local == null) {
                historyValues.put(ChatDbHelper.COLUMN_CHAT_ID, chat.getChatId());
                historyValues.put(ChatDbHelper.COLUMN_UNREAD, MessageUtils.isTrue(chat.getIsMine()) ? 0 : 1);
                historyValues.put(ChatDbHelper.COLUMN_TOP_TIME, chat.getTopTime());
                db.insert(ChatDbHelper.TABLE_CHAT_LIST, null, historyValues);
            } else {
                // Existing chat: an own message resets unread to 0 and a received one adds one, so
                // stored 3 becomes 4; topTime keeps the stored value and the incoming one is
                // ignored.
                historyValues.put(ChatDbHelper.COLUMN_UNREAD, MessageUtils.isTrue(chat.getIsMine()) ? 0 : (local.getUnread() + 1));
                historyValues.put(ChatDbHelper.COLUMN_TOP_TIME, local.getTopTime());
                // chatID is not in the values here; it only selects the row.
                db.update(ChatDbHelper.TABLE_CHAT_LIST, historyValues, ChatDbHelper.COLUMN_CHAT_ID + " = ?", new String[]{chat.getChatId()});
            }
        } catch (Exception ex) {
            Logger.log(ex);
        } finally {
            DensityUtils.close(cursor, db);
        }
    }

    public void updateChat(ChatMessage chat) {
        if (dbHelper == null) return;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            ContentValues chatValues = new ContentValues();
            // Each field is written only if MessageUtils.isValid accepts it; unread is widened to
            // long for that check.
            if (MessageUtils.isValid((long) chat.getUnread())) {
                chatValues.put(ChatDbHelper.COLUMN_UNREAD, chat.getUnread());
            }
            if (MessageUtils.isValid(chat.getTopTime())) {
                chatValues.put(ChatDbHelper.COLUMN_TOP_TIME, chat.getTopTime());
            }
            // Returning here still runs finally.
            if (chatValues.size() == 0) return;
            // Row choice falls back in order: by chatID when non-empty, else by row id when 0 or
            // more, else no WHERE clause, which updates every row of tb_chat_list.
            if (DensityUtils.isNotEmpty(chat.getChatId())) {
                db.update(ChatDbHelper.TABLE_CHAT_LIST, chatValues, ChatDbHelper.COLUMN_CHAT_ID + " = ?", new String[]{String.valueOf(chat.getChatId())});
            } else if (chat.getId() >= 0L) {
                db.update(ChatDbHelper.TABLE_CHAT_LIST, chatValues, ChatDbHelper.COLUMN_ID + " = ?", new String[]{String.valueOf(chat.getId())});
            } else {
                db.update(ChatDbHelper.TABLE_CHAT_LIST, chatValues, null, null);
            }
        } catch (Exception ex) {
            Logger.log(ex);
        } finally {
            DensityUtils.closeQuietly(db);
        }
    }


}
