/*
 * Plain holder for one locally stored contact: a numeric row id, the account JID, the user and
 * nick names, and the avatar kept both as a file path and as raw bytes. Every field is set and
 * read through its own accessor with no checks, so any of them may be null or zero until a caller
 * fills it.
 */
package com.soltavan.roundball.model;

/**
 * 本地数据库里的联系人记录
 */
public class ContactStruct {
    private int mId;
    private String mUserJid;
    private String mUserName;
    private String mNickName;
    private String mUserAvatarPath;
    /**
     * The two avatar fields are independent, so setting one never updates the other.
     */
    private byte[] mUserAvatar;

    public int getmId() {
        return mId;
    }

    public void setmId(int mId) {
        this.mId = mId;
    }

    public String getmUserJid() {
        return mUserJid;
    }

    public void setmUserJid(String mUserJid) {
        this.mUserJid = mUserJid;
    }

    public String getmUserName() {
        return mUserName;
    }

    public void setmUserName(String mUserName) {
        this.mUserName = mUserName;
    }

    public String getmNickName() {
        return mNickName;
    }

    public void setmNickName(String mNickName) {
        this.mNickName = mNickName;
    }

    public String getmUserAvatarPath() {
        return mUserAvatarPath;
    }

    public void setmUserAvatarPath(String mUserAvatarPath) {
        this.mUserAvatarPath = mUserAvatarPath;
    }

    /**
     * Returns the stored array itself, so a caller that changes it also changes this record.
     */
    public byte[] getmUserAvatar() {
        return mUserAvatar;
    }

    public void setmUserAvatar(byte[] mUserAvatar) {
        this.mUserAvatar = mUserAvatar;
    }
}
