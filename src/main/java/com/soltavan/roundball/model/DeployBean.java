/*
 * Carries network-setup input for a device between Android components as a Parcelable: the device
 * JID, the target Wi-Fi SSID and password, the Wi-Fi type and the body to send. The parcel
 * constructor and writeToParcel must read and write the five fields in the same order, and
 * SmarkDeployBean appends its own fields after them.
 */
package com.soltavan.roundball.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.core.base.model.WifiType;

/**
 * 配网信息：设备、要连的 Wi-Fi 及发给设备的内容
 */
public class DeployBean implements Parcelable {
    public String robotJid;
    public String ssid;
    public String pas;
    public WifiType wifiType;
    public String postBody;

    public DeployBean() {
    }

    protected DeployBean(Parcel in) {
        robotJid = in.readString();
        ssid = in.readString();
        pas = in.readString();
        // wifiType travels as a Serializable and is cast back, so its class must stay serializable
        // and compatible on both sides.
        wifiType = (WifiType) in.readSerializable();
        postBody = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(robotJid);
        dest.writeString(ssid);
        dest.writeString(pas);
        dest.writeSerializable(wifiType);
        dest.writeString(postBody);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DeployBean> CREATOR = new Creator<DeployBean>() {
        @Override
        public DeployBean createFromParcel(Parcel in) {
            return new DeployBean(in);
        }

        @Override
        public DeployBean[] newArray(int size) {
            return new DeployBean[size];
        }
    };
}
