/*
 * Version-check reply that can also be passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must write and read the same fields in the same order:
 * Request_Result, Current_Version, then Upgrade_Flag as one byte. Fail_Reason is not written, so a
 * copy rebuilt from a Parcel always has it null.
 */
package com.soltavan.roundball.model.lambda;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 固件版本检测（V4）的返回；可放进 Bundle 交给版本页面
 */
public class CheckVersionResponse extends BaseLambdaResponse implements Parcelable {
    private String Current_Version;
    private boolean Upgrade_Flag;

    public CheckVersionResponse() {
    }

    protected CheckVersionResponse(Parcel in) {
        setRequest_Result(in.readString());
        Current_Version = in.readString();
        // Any non-zero byte reads back as true; writeToParcel only ever writes 1 or 0.
        Upgrade_Flag = in.readByte() != 0;
    }

    public String getCurrent_Version() {
        return Current_Version;
    }

    public boolean isUpgrade_Flag() {
        return Upgrade_Flag;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getRequest_Result());
        dest.writeString(Current_Version);
        dest.writeByte((byte) (Upgrade_Flag ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild the object; newArray
     * only allocates an empty array of the given size.
     */
    public static final Creator<CheckVersionResponse> CREATOR = new Creator<CheckVersionResponse>() {
        @Override
        public CheckVersionResponse createFromParcel(Parcel in) {
            return new CheckVersionResponse(in);
        }

        @Override
        public CheckVersionResponse[] newArray(int size) {
            return new CheckVersionResponse[size];
        }
    };
}
