/*
 * Plain mutable holder for one message row. As in ChatMessage, its aliases read and write the same
 * fields: getJid, getFrom and getToJid all return sendJid, and getContent returns message. The
 * type pair is the exception: setType writes messageType, but getType reads isMine, so
 * setType("2") followed by getType() still returns the direction. Numeric fields start at 0, so a
 * fresh object is an incoming, unread message in send state 0 (sending) until they are set.
 */
package com.soltavan.roundball.xmpp.chat;

/**
 * One chat message, a row of the message table (app.chat.storage.ChatManager). The XMPP and UI
 * code reach the same columns under other names, listed on each accessor.
 */
public class ChatMessage2 {
    private long id;
    private String sendJid;
    private String nick;
    private String messageType;
    private String message;
    private long messageTime;
    private int isMine;
    /**
     * Starts at 0, the sending state, on a new object.
     */
    private int sendStatus;
    /**
     * Written by setReceiveStatus, setSendFlag and setFlags alike.
     */
    private int receiveStatus;
    /**
     * 0 by default; setIsRead, setRead and setReadState all write it.
     */
    private int isRead;
    /** Whether the list shows a time label above this message; not stored. */
    public boolean showTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /** The other party's bare JID; the chat the message belongs to. */
    public String getSendJid() {
        return sendJid;
    }

    public void setSendJid(String sendJid) {
        this.sendJid = sendJid;
    }

    /** Same as sendJid. */
    public String getJid() {
        return sendJid;
    }

    public void setJid(String jid) {
        this.sendJid = jid;
    }

    /** Same as sendJid. */
    public String getFrom() {
        return sendJid;
    }

    /** Same as sendJid: an outgoing message is sent to the chat's JID. */
    public String getToJid() {
        // Returning sendJid holds for both directions, so for a received message this is the
        // sender, not the local user.
        return sendJid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setNickname(String nickname) {
        this.nick = nickname;
    }

    /** "1" text, "2" picture (a local file path in the content). */
    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    /** Same as messageType. */
    public String getKind() {
        return messageType;
    }

    public void setKind(String kind) {
        this.messageType = kind;
    }

    /** Same as messageType. */
    public String getContentType() {
        return messageType;
    }

    /** Sets messageType. */
    public void setType(String type) {
        // Does not affect getType, which reports isMine.
        this.messageType = type;
    }

    /** The direction as text: "1" for an own (outgoing) message, "0" for a received one. */
    public String getType() {
        // String.valueOf gives "1" for isMine 1 and "0" for 0, the values MessageUtils.isOutgoing
        // tests. Any other stored number comes back as its own digits: 2 gives "2" and counts as
        // not outgoing.
        return String.valueOf(isMine);
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /** Same as message. */
    public String getContent() {
        return message;
    }

    public void setContent(String content) {
        this.message = content;
    }

    public long getMessageTime() {
        return messageTime;
    }

    public void setMessageTime(long messageTime) {
        this.messageTime = messageTime;
    }

    /** Same as messageTime, in ms. */
    public long getTime() {
        return messageTime;
    }

    public void setTime(long time) {
        this.messageTime = time;
    }

    /** 1 for an own message, 0 for a received one. */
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

    /** 0 sending, 1 sent, 2 failed. */
    public int getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    /** Same as sendStatus. */
    public int getStatus() {
        return sendStatus;
    }

    public void setStatus(int status) {
        this.sendStatus = status;
    }

    /**
     * A third writer of sendStatus, alongside setSendStatus and setStatus.
     */
    public void setSendState(int sendState) {
        this.sendStatus = sendState;
    }

    public int getReceiveStatus() {
        return receiveStatus;
    }

    public void setReceiveStatus(int receiveStatus) {
        this.receiveStatus = receiveStatus;
    }

    /** Same as receiveStatus. */
    public void setSendFlag(int sendFlag) {
        this.receiveStatus = sendFlag;
    }

    public void setFlags(int flags) {
        this.receiveStatus = flags;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    /** Same as isRead. */
    public void setRead(int read) {
        this.isRead = read;
    }

    public void setReadState(int readState) {
        this.isRead = readState;
    }
}
