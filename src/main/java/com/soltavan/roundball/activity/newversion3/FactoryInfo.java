/*
 * Holds one factory entry: company, Wi-Fi name, a simple-Wi-Fi flag, model and an optional remark.
 * It implements Parcelable so an instance can be written to an Android Parcel and rebuilt from it,
 * field by field.
 */
package com.soltavan.roundball.activity.newversion3;

import android.os.Parcel;
import android.os.Parcelable;

public class FactoryInfo implements Parcelable {
    private String company;
    private String wifiName;
    private boolean simpleWifi;
    private String model;
    private String remark;

    public void setSimpleWifi(boolean simpleWifi) {
        this.simpleWifi = simpleWifi;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public boolean isSimpleWifi() {
        return simpleWifi;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A Parcel stores values by position, so this order must exactly match the Parcel constructor:
     * company, wifiName, flag byte, model, remark. Swapping any two on one side shifts every later
     * value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.company);
        dest.writeString(this.wifiName);
        // The flag is written as byte 1 or 0; the constructor reads any non-zero byte back as
        // true.
        dest.writeByte(this.simpleWifi ? (byte) 1 : (byte) 0);
        dest.writeString(this.model);
        dest.writeString(this.remark);
    }

    public FactoryInfo() {
    }

    protected FactoryInfo(Parcel in) {
        this.company = in.readString();
        this.wifiName = in.readString();
        this.simpleWifi = in.readByte() != 0;
        this.model = in.readString();
        this.remark = in.readString();
    }

    /**
     * Android finds this static field by the name CREATOR when it reads a FactoryInfo back out of
     * a Parcel.
     */
    public static final Parcelable.Creator<FactoryInfo> CREATOR = new FactoryInfoCreator();

    public void setCompany(String company) {
        this.company = company;
    }

    public String getRemark() {
        return remark;
    }

    public String getModel() {
        return model;
    }

    public String getWifiName() {
        return wifiName;
    }

    public String getCompany() {
        return company;
    }

}
