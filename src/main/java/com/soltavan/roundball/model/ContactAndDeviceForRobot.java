/*
 * Parcelable model that gives a robot's bound door sensor and family member one shape. User fields
 * (JID, names, avatar) and device fields (id, names, authed, alarm status) sit side by side, and
 * mType says which kind a row is. Everything is set through setters and starts at Java defaults
 * (null, 0, false). The object is copied field by field into and out of a Parcel.
 */
package com.soltavan.roundball.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 机器人上绑定的门磁设备（mType 0）或家人（mType 1）
 */
public class ContactAndDeviceForRobot implements Parcelable {
    private String mUserJid;
    private String mUserName;
    private String mNickName;
    private byte[] avatar;
    /**
     * A long, written and read with writeLong and readLong. Switching either side to int would
     * misalign every later field.
     */
    private long deviceId;
    private String mDevName;
    private String mRobotCtrledDevNickName;
    private int authed;
    private int mType;
    private int mRobotPostAlarmStatus;
    private boolean select;

    public String getmUserJid() {
        return mUserJid;
    }

    public void setmUserJid(String mUserJid) {
        this.mUserJid = mUserJid;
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

    public byte[] getAvatar() {
        return avatar;
    }

    public void setAvatar(byte[] avatar) {
        this.avatar = avatar;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public String getmDevName() {
        return mDevName;
    }

    public void setmDevName(String mDevName) {
        this.mDevName = mDevName;
    }

    public String getmRobotCtrledDevNickName() {
        return mRobotCtrledDevNickName;
    }

    public void setmRobotCtrledDevNickName(String mRobotCtrledDevNickName) {
        this.mRobotCtrledDevNickName = mRobotCtrledDevNickName;
    }

    public int getAuthed() {
        return authed;
    }

    public void setAuthed(int authed) {
        this.authed = authed;
    }

    public int getmType() {
        return mType;
    }

    public void setmType(int mType) {
        this.mType = mType;
    }

    public int getmRobotPostAlarmStatus() {
        return mRobotPostAlarmStatus;
    }

    public void setmRobotPostAlarmStatus(int mRobotPostAlarmStatus) {
        this.mRobotPostAlarmStatus = mRobotPostAlarmStatus;
    }

    public boolean isSelect() {
        return select;
    }

    public void setIsSelect(boolean select) {
        this.select = select;
    }

    /**
     * Empty constructor so rows can be built first and then filled through setters.
     */
    public ContactAndDeviceForRobot() {
    }

    /**
     * Mirrors writeToParcel's order exactly: three strings, avatar, deviceId, two more strings,
     * three ints, then the select byte.
     */
    protected ContactAndDeviceForRobot(Parcel in) {
        mUserJid = in.readString();
        mUserName = in.readString();
        mNickName = in.readString();
        // Null when no avatar was written, since writeByteArray records a null array as such.
        avatar = in.createByteArray();
        deviceId = in.readLong();
        mDevName = in.readString();
        mRobotCtrledDevNickName = in.readString();
        authed = in.readInt();
        mType = in.readInt();
        mRobotPostAlarmStatus = in.readInt();
        // Byte to boolean: 0 is false, anything else is true.
        select = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mUserJid);
        dest.writeString(mUserName);
        dest.writeString(mNickName);
        dest.writeByteArray(avatar);
        dest.writeLong(deviceId);
        dest.writeString(mDevName);
        dest.writeString(mRobotCtrledDevNickName);
        dest.writeInt(authed);
        dest.writeInt(mType);
        dest.writeInt(mRobotPostAlarmStatus);
        // Written last, so a new field added after it must also be read after select.
        dest.writeByte((byte) (select ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are carried.
        return 0;
    }

    /**
     * Framework entry point for rebuilding single objects and arrays from a parcel.
     */
    public static final Creator<ContactAndDeviceForRobot> CREATOR = new Creator<ContactAndDeviceForRobot>() {
        @Override
        public ContactAndDeviceForRobot createFromParcel(Parcel in) {
            return new ContactAndDeviceForRobot(in);
        }

        @Override
        public ContactAndDeviceForRobot[] newArray(int size) {
            return new ContactAndDeviceForRobot[size];
        }
    };
}
