/*
 * Model for one row in the message list: either a message with a time in milliseconds (type 0) or
 * a date header whose text is the date (type 1). Each constructor sets only type plus time or
 * text. Every other field (sender, nickname, message id, avatar bytes, text and content types, and
 * the eight chinal strings) is filled by setters afterwards. The whole row, all seventeen fields,
 * moves between components as a Parcelable, so the parcel constructor and writeToParcel must keep
 * one shared field order.
 */
package com.soltavan.roundball.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 消息列表的一行：type 0 是消息（time 为毫秒），type 1 是日期标题（text 为日期文字）
 */
public class NotifyMessage implements Parcelable {
    private int type;
    private long time;
    private String text;
    private int textType;
    private int contentType;
    private String from;
    private String nickName;
    private String messageId;
    private byte[] mUserAvatar;
    private String chinal_1;
    private String chinal_2;
    private String chinal_3;
    private String chinal_4;
    private String chinal_5;
    private String chinal_6;
    private String chinal_7;
    private String chinal_8;

    public int getType() {
        return type;
    }

    public long getTime() {
        return time;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getTextType() {
        return textType;
    }

    public void setTextType(int textType) {
        this.textType = textType;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public byte[] getmUserAvatar() {
        return mUserAvatar;
    }

    public void setmUserAvatar(byte[] mUserAvatar) {
        this.mUserAvatar = mUserAvatar;
    }

    public void setChinal_1(String chinal_1) {
        this.chinal_1 = chinal_1;
    }

    public void setChinal_2(String chinal_2) {
        this.chinal_2 = chinal_2;
    }

    public void setChinal_3(String chinal_3) {
        this.chinal_3 = chinal_3;
    }

    public void setChinal_4(String chinal_4) {
        this.chinal_4 = chinal_4;
    }

    public void setChinal_5(String chinal_5) {
        this.chinal_5 = chinal_5;
    }

    public void setChinal_6(String chinal_6) {
        this.chinal_6 = chinal_6;
    }

    public void setChinal_7(String chinal_7) {
        this.chinal_7 = chinal_7;
    }

    public void setChinal_8(String chinal_8) {
        this.chinal_8 = chinal_8;
    }

    /**
     * Leaves text null and all other fields at their zero or null defaults.
     */
    public NotifyMessage(int type, long time) {
        this.type = type;
        this.time = time;
    }

    /**
     * Leaves time at 0, so a header row built here carries no timestamp.
     */
    public NotifyMessage(int type, String text) {
        this.type = type;
        this.text = text;
    }

    /**
     * Reads the seventeen fields in exactly the order writeToParcel writes them. A new field must
     * go in at the same position in both methods, or every later field is read from the wrong
     * slot.
     */
    protected NotifyMessage(Parcel in) {
        type = in.readInt();
        time = in.readLong();
        text = in.readString();
        textType = in.readInt();
        contentType = in.readInt();
        from = in.readString();
        nickName = in.readString();
        messageId = in.readString();
        // createByteArray pairs with writeByteArray, which also records the array length, so a
        // null avatar comes back as null and an empty one as an empty array.
        mUserAvatar = in.createByteArray();
        chinal_1 = in.readString();
        chinal_2 = in.readString();
        chinal_3 = in.readString();
        chinal_4 = in.readString();
        chinal_5 = in.readString();
        chinal_6 = in.readString();
        chinal_7 = in.readString();
        chinal_8 = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeLong(time);
        dest.writeString(text);
        dest.writeInt(textType);
        dest.writeInt(contentType);
        dest.writeString(from);
        dest.writeString(nickName);
        dest.writeString(messageId);
        dest.writeByteArray(mUserAvatar);
        // The eight chinal strings go out in numeric order, matching the reads in the parcel
        // constructor.
        dest.writeString(chinal_1);
        dest.writeString(chinal_2);
        dest.writeString(chinal_3);
        dest.writeString(chinal_4);
        dest.writeString(chinal_5);
        dest.writeString(chinal_6);
        dest.writeString(chinal_7);
        dest.writeString(chinal_8);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NotifyMessage> CREATOR = new Creator<NotifyMessage>() {
        @Override
        public NotifyMessage createFromParcel(Parcel in) {
            return new NotifyMessage(in);
        }

        @Override
        public NotifyMessage[] newArray(int size) {
            return new NotifyMessage[size];
        }
    };
}
