/*
 * Extends DeployBean with the setup mode, the user's JID and the router BSSID. In the parcel,
 * these are appended after the parent's fields.
 */
package com.soltavan.roundball.model;

import android.os.Parcel;

/**
 * 扫码/简易配网信息：另带配网方式、用户与路由器 BSSID
 */
public class SmarkDeployBean extends DeployBean {
    public int deployType;
    public String userJid;
    public String bssid;

    public SmarkDeployBean() {
    }

    protected SmarkDeployBean(Parcel in) {
        // The parent reads its five fields first. The three below must follow in the same order
        // that writeToParcel writes them.
        super(in);
        deployType = in.readInt();
        userJid = in.readString();
        bssid = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(deployType);
        dest.writeString(userJid);
        dest.writeString(bssid);
    }

    /**
     * Needed so that unparcelling yields a SmarkDeployBean. DeployBean.CREATOR would read only the
     * parent's five fields.
     */
    public static final Creator<SmarkDeployBean> CREATOR = new Creator<SmarkDeployBean>() {
        @Override
        public SmarkDeployBean createFromParcel(Parcel in) {
            return new SmarkDeployBean(in);
        }

        @Override
        public SmarkDeployBean[] newArray(int size) {
            return new SmarkDeployBean[size];
        }
    };
}
