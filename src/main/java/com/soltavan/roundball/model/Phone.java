/*
 * Represents one phone-book number with its contact id, Chinese name, pinyin name, sort letters
 * and a checked flag stored as an int, and passes between components as a Parcelable. getJid turns
 * the number into an account id by combining it with a PlaceBean's dialling code. The number must
 * be set before that call, and so must the place when the number has no "+".
 */
package com.soltavan.roundball.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 手机通讯录里的一个号码
 */
public class Phone implements Parcelable {
    private String mId;
    private String mChineseName;
    private String mPhoneNumber;
    private String mPinYinName;
    private String mSortLetters;
    private int mIsChecked;

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public String getmChineseName() {
        return mChineseName;
    }

    public void setmChineseName(String mChineseName) {
        this.mChineseName = mChineseName;
    }

    public String getmPhoneNumber() {
        return mPhoneNumber;
    }

    public void setmPhoneNumber(String mPhoneNumber) {
        this.mPhoneNumber = mPhoneNumber;
    }

    public String getmPinYinName() {
        return mPinYinName;
    }

    public void setmPinYinName(String mPinYinName) {
        this.mPinYinName = mPinYinName;
    }

    public String getmSortLetters() {
        return mSortLetters;
    }

    public void setmSortLetters(String mSortLetters) {
        this.mSortLetters = mSortLetters;
    }

    public int getmIsChecked() {
        return mIsChecked;
    }

    public void setmIsChecked(int mIsChecked) {
        this.mIsChecked = mIsChecked;
    }

    public Phone() {
    }

    /**
     * 号码对应的账号：区号加号码；号码已带 "+" 时即为账号
     */
    public String getJid(PlaceBean place) {
        // A number that already starts with "+" is returned unchanged. Otherwise the place code is
        // prefixed as it is: place_num "+44" and number "7700900000" give "+447700900000". Spaces
        // and dashes are not removed. A null number throws NullPointerException, and so does a
        // null place when a prefix is needed.
        return mPhoneNumber.startsWith("+") ? mPhoneNumber : place.getPlace_num() + mPhoneNumber;
    }

    /**
     * Reads in the order writeToParcel writes: five strings, then the checked flag as the only
     * int.
     */
    protected Phone(Parcel in) {
        mId = in.readString();
        mChineseName = in.readString();
        mPhoneNumber = in.readString();
        mPinYinName = in.readString();
        mSortLetters = in.readString();
        mIsChecked = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mChineseName);
        dest.writeString(mPhoneNumber);
        dest.writeString(mPinYinName);
        dest.writeString(mSortLetters);
        dest.writeInt(mIsChecked);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Phone> CREATOR = new Creator<Phone>() {
        @Override
        public Phone createFromParcel(Parcel in) {
            return new Phone(in);
        }

        @Override
        public Phone[] newArray(int size) {
            return new Phone[size];
        }
    };
}
