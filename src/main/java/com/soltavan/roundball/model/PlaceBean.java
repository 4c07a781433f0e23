/*
 * Represents a country or region by its name and dialling code, parcelable for passing between
 * components. It also works out an index letter from the pinyin of its name.
 */
package com.soltavan.roundball.model;

import android.os.Parcel;
import android.os.Parcelable;

import lib.common.base.util.PinyinConverter;

/**
 * 国家或地区：名字与电话区号
 */
public class PlaceBean implements Parcelable {
    private String place_name;
    private String place_num;

    public String getPlace_name() {
        return place_name;
    }

    public void setPlace_name(String place_name) {
        this.place_name = place_name;
    }

    public String getPlace_num() {
        return place_num;
    }

    public void setPlace_num(String place_num) {
        this.place_num = place_num;
    }

    public PlaceBean() {
    }

    /**
     * 名字拼音的首字母（大写），不是字母时为 "#"
     */
    public String getHeadChar() {
        // A null name skips the conversion and ends up as "#".
        String pinyin = place_name == null ? "" : PinyinConverter.getInstance().toPinyin(place_name);
        // Keeps only the first pinyin character and upper-cases it. An empty pinyin string never
        // reaches substring.
        String head = pinyin.isEmpty() ? "#" : pinyin.substring(0, 1).toUpperCase();
        // Anything outside A–Z becomes "#". For example, pinyin starting with "z" gives "Z", and
        // pinyin starting with "3" gives "#".
        return head.matches("[A-Z]") ? head : "#";
    }

    protected PlaceBean(Parcel in) {
        // Name first, then code, matching writeToParcel.
        place_name = in.readString();
        place_num = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(place_name);
        dest.writeString(place_num);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PlaceBean> CREATOR = new Creator<PlaceBean>() {
        @Override
        public PlaceBean createFromParcel(Parcel in) {
            return new PlaceBean(in);
        }

        @Override
        public PlaceBean[] newArray(int size) {
            return new PlaceBean[size];
        }
    };
}
