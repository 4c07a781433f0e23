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

    public NotifyMessage(int type, long time) {
        this.type = type;
        this.time = time;
    }

    public NotifyMessage(int type, String text) {
        this.type = type;
        this.text = text;
    }

    protected NotifyMessage(Parcel in) {
        type = in.readInt();
        time = in.readLong();
        text = in.readString();
        textType = in.readInt();
        contentType = in.readInt();
        from = in.readString();
        nickName = in.readString();
        messageId = in.readString();
        mUserAvatar = in.createByteArray();
        chinal_1 = in.readString();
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
        dest.writeString(chinal_1);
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
