/*
 * Parcelable model for one roster entry: identity, display names, presence status, message state,
 * avatar bytes or path, a selection flag, the fromAws flag and the roster relation. The
 * constructor reduces the JID to its bare form. setStatus(Presence) folds presence into the two
 * status constants, while the int overload stores any raw value. The whole object can be passed as
 * a parcel.
 */
package com.soltavan.roundball.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;

/**
 * 联系人或设备：JID（不含资源）、名字、在线状态（在线 500，离线 100）与头像
 */
public class Contact implements Parcelable {
    /** 与 Smack 的 RosterPacket.ItemType 同序 */
    public static final int RELATION_NONE = 0;
    public static final int RELATION_TO = 1;
    public static final int RELATION_FROM = 2;
    public static final int RELATION_BOTH = 3;
    public static final int RELATION_REMOVE = 4;

    private static final int STATUS_ONLINE = 500;
    private static final int STATUS_OFFLINE = 100;

    private String jid;
    private String name;
    private String mNickName;
    private String mResource;
    private int status;
    private int msgState;
    private byte[] userAvatar;
    private String mAvatarPath;
    private boolean select;
    private boolean fromAws;
    /**
     * Holds one of the RELATION_* values, and the setter does not check the range.
     */
    private int relationType;

    public String getJID() {
        return jid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getmNickName() {
        return mNickName;
    }

    public void setmNickName(String mNickName) {
        this.mNickName = mNickName;
    }

    public String getmResource() {
        return mResource;
    }

    public void setmResource(String mResource) {
        this.mResource = mResource;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getMsgState() {
        return msgState;
    }

    public void setMsgState(int msgState) {
        this.msgState = msgState;
    }

    public byte[] getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(byte[] userAvatar) {
        this.userAvatar = userAvatar;
    }

    public void setmAvatarPath(String mAvatarPath) {
        this.mAvatarPath = mAvatarPath;
    }

    public boolean isSelect() {
        return select;
    }

    public void setIsSelect(boolean select) {
        this.select = select;
    }

    public boolean isFromAws() {
        return fromAws;
    }

    public void setFromAws(boolean fromAws) {
        this.fromAws = fromAws;
    }

    public int getRelationType() {
        return relationType;
    }

    public void setRelationType(int relationType) {
        this.relationType = relationType;
    }

    public Contact(String jid) {
        // parseBareAddress drops the resource, so "user@host/phone" becomes "user@host". A null
        // JID stays null instead of being parsed.
        this.jid = jid == null ? null : StringUtils.parseBareAddress(jid);
    }

    /**
     * 由出席信息得出在线状态
     */
    public void setStatus(Presence presence) {
        // A null presence counts as offline. So does any presence that is not available, such as
        // an unavailable or error type.
        status = presence != null && presence.isAvailable() ? STATUS_ONLINE : STATUS_OFFLINE;
    }

    @Override
    public String toString() {
        // Prints only jid, name and status, so avatar bytes and the other fields never appear in
        // the string.
        return "Contact{jid='" + jid + "', name='" + name + "', status=" + status + "}";
    }

    /**
     * Must read in the order writeToParcel writes. Every field is carried, including select and
     * mAvatarPath.
     */
    protected Contact(Parcel in) {
        jid = in.readString();
        name = in.readString();
        mNickName = in.readString();
        mResource = in.readString();
        status = in.readInt();
        msgState = in.readInt();
        // createByteArray gives null back when a null array was written, so a contact without an
        // avatar round-trips as null.
        userAvatar = in.createByteArray();
        mAvatarPath = in.readString();
        // Booleans travel as one byte each, 1 for true and 0 for false, and any non-zero byte
        // reads as true.
        select = in.readByte() != 0;
        fromAws = in.readByte() != 0;
        relationType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(jid);
        dest.writeString(name);
        dest.writeString(mNickName);
        dest.writeString(mResource);
        dest.writeInt(status);
        dest.writeInt(msgState);
        dest.writeByteArray(userAvatar);
        dest.writeString(mAvatarPath);
        dest.writeByte((byte) (select ? 1 : 0));
        dest.writeByte((byte) (fromAws ? 1 : 0));
        dest.writeInt(relationType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by the framework to rebuild contacts and contact arrays from a parcel.
     */
    public static final Creator<Contact> CREATOR = new Creator<Contact>() {
        @Override
        public Contact createFromParcel(Parcel in) {
            return new Contact(in);
        }

        @Override
        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };
}
