/*
 * Plain mutable holder for one chat-list row, with no logic beyond its defaults. Every alias
 * setter writes the same field as its primary setter, so whichever was called last wins:
 * setUnread(3) followed by setReadFlag(0) leaves unread at 0, and getUnreadCount then returns 0.
 * chatType and isMine start at 0 and the strings at null. The object is not synchronized, so one
 * thread should finish filling it before another reads it.
 */
package com.soltavan.roundball.xmpp.chat;

/**
 * One conversation, a row of the chat list table (app.chat.storage.ChatManager): the last
 * message of a chat plus its unread count. The XMPP and UI code reach the same columns under
 * other names, listed on each accessor. Unread and topTime start at -1, which
 * MessageUtils.isValid rejects, so updateChat leaves columns that were not set alone.
 */
public class ChatMessage {
    /**
     * Starts at -1, like unread and topTime; setId is the only writer.
     */
    private long id = -1;
    private String chatId;
    private int chatType;
    private String lastNick;
    private String lastRemark;
    private String messageType;
    private String message;
    private long messageTime;
    /**
     * 0 by default, which MessageUtils.isTrue reads as "not own".
     */
    private int isMine;
    /**
     * A fresh object holds -1 here, so MessageUtils.isValid(getUnread()) stays false until
     * setUnread, setUnreadCount or setReadFlag stores 0 or more.
     */
    private int unread = -1;
    /**
     * Written by setTopTime, setDuration and setSyncTime alike; -1 until one of them runs.
     */
    private long topTime = -1;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /** The other party's bare JID. */
    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    /** Same as chatId. */
    public void setChatJid(String chatJid) {
        this.chatId = chatJid;
    }

    /**
     * Another writer of chatId; it replaces any value set by setChatId or setChatJid.
     */
    public void setJid(String jid) {
        this.chatId = jid;
    }

    public void setSessionJid(String sessionJid) {
        this.chatId = sessionJid;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    /** Same as chatType. */
    public void setFlags(int flags) {
        this.chatType = flags;
    }

    /**
     * Also writes chatType, so calling it with 0 after setChatType(2) leaves chatType at 0.
     */
    public void setSendState(int sendState) {
        this.chatType = sendState;
    }

    public String getLastNick() {
        return lastNick;
    }

    public void setLastNick(String lastNick) {
        this.lastNick = lastNick;
    }

    /** Same as lastNick: who wrote the last message. */
    public void setFromJid(String fromJid) {
        this.lastNick = fromJid;
    }

    /**
     * Also writes lastNick; of setLastNick, setFromJid and setPeerJid, the last call wins.
     */
    public void setPeerJid(String peerJid) {
        this.lastNick = peerJid;
    }

    public String getLastRemark() {
        return lastRemark;
    }

    public void setLastRemark(String lastRemark) {
        this.lastRemark = lastRemark;
    }

    /** Same as lastRemark. */
    public void setOwnerJid(String ownerJid) {
        this.lastRemark = ownerJid;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    /** Same as messageType. */
    public void setKind(String kind) {
        this.messageType = kind;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /** Same as message. */
    public void setContent(String content) {
        this.message = content;
    }

    public long getMessageTime() {
        return messageTime;
    }

    public void setMessageTime(long messageTime) {
        this.messageTime = messageTime;
    }

    /** Same as messageTime. */
    public void setTime(long time) {
        this.messageTime = time;
    }

    /** 1 when the last message is one's own. */
    public int getIsMine() {
        return isMine;
    }

    public void setIsMine(int isMine) {
        this.isMine = isMine;
    }

    /** Same as isMine. */
    public void setDirection(int direction) {
        this.isMine = direction;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    /** Same as unread. */
    public int getUnreadCount() {
        return unread;
    }

    public void setUnreadCount(int unreadCount) {
        this.unread = unreadCount;
    }

    /**
     * Writes the unread count, not a separate flag: setReadFlag(0) makes getUnread() return 0,
     * which isValid accepts.
     */
    public void setReadFlag(int readFlag) {
        this.unread = readFlag;
    }

    public long getTopTime() {
        return topTime;
    }

    public void setTopTime(long topTime) {
        this.topTime = topTime;
    }

    /** Same as topTime. */
    public void setDuration(long duration) {
        this.topTime = duration;
    }

    /**
     * Also writes topTime, so setSyncTime(-1) makes the column count as "not set" again.
     */
    public void setSyncTime(long syncTime) {
        this.topTime = syncTime;
    }
}
