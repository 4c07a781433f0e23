/*
 * Describes one pending notification shown to the user: sender JID, message type, text, name,
 * avatar bytes, time string and content type. At construction each instance takes a process-wide
 * unique id from a shared counter, and callers use that id to find the same notification later.
 */
package com.soltavan.roundball.model;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 待处理的通知（好友请求、设备通知）；mId 在创建时分配，用来找回这条通知
 */
public class DisplayNotifyMsg {
    /**
     * Shared by all instances. The atomic increment keeps ids distinct even when notifications are
     * built on different threads, and the count starts again at 1 each time the process starts.
     */
    private static final AtomicLong NEXT_ID = new AtomicLong();

    private long mId;
    private String mJid;
    private int mMsgType;
    private String mMsg;
    private String mName;
    private byte[] mAvatar;
    private String mTime;
    private int contentType;

    public long getmId() {
        return mId;
    }

    public String getmJid() {
        return mJid;
    }

    public void setmJid(String mJid) {
        this.mJid = mJid;
    }

    public int getmMsgType() {
        return mMsgType;
    }

    public void setmMsgType(int mMsgType) {
        this.mMsgType = mMsgType;
    }

    public void setmMsg(String mMsg) {
        this.mMsg = mMsg;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public byte[] getmAvatar() {
        return mAvatar;
    }

    public void setmAvatar(byte[] mAvatar) {
        this.mAvatar = mAvatar;
    }

    public String getmTime() {
        return mTime;
    }

    public void setmTime(String mTime) {
        this.mTime = mTime;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    /**
     * The first instance gets 1, the next 2, and so on. There is no setter, so the id never
     * changes after this.
     */
    public DisplayNotifyMsg() {
        mId = NEXT_ID.incrementAndGet();
    }
}
