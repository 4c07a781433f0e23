/*
 * Parcelable schedule for one thermostat day: an int weekday index and a list of string settings,
 * one per period. week has only a setter, and the list is stored and returned as the same
 * reference.
 */
package com.soltavan.roundball.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 温控器一天的定时：week 是星期序号，weekData 是各时段的设置
 */
public class TemperDataInfo implements Parcelable {
    private int week;
    private List<String> weekData;

    public void setWeek(int week) {
        this.week = week;
    }

    public List<String> getWeekData() {
        return weekData;
    }

    public void setWeekData(List<String> weekData) {
        this.weekData = weekData;
    }

    public TemperDataInfo() {
    }

    protected TemperDataInfo(Parcel in) {
        week = in.readInt();
        // createStringArrayList pairs with writeStringList, so a null list arrives as null and an
        // empty one as an empty list.
        weekData = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(week);
        dest.writeStringList(weekData);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TemperDataInfo> CREATOR = new Creator<TemperDataInfo>() {
        @Override
        public TemperDataInfo createFromParcel(Parcel in) {
            return new TemperDataInfo(in);
        }

        @Override
        public TemperDataInfo[] newArray(int size) {
            return new TemperDataInfo[size];
        }
    };
}
