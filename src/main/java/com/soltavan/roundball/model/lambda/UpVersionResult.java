/*
 * Upgrade-check reply that can also be carried as a Parcelable. The Parcel order is
 * Request_Result, then Upgrade_Flag as one byte, and writeToParcel and the Parcel constructor must
 * keep that order. Fail_Reason is not carried, so a rebuilt copy has it null.
 */
package com.soltavan.roundball.model.lambda;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 固件升级检测的返回；可放进 Bundle 交给版本页面
 */
public class UpVersionResult extends BaseLambdaResponse implements Parcelable {
    private boolean Upgrade_Flag;

    public UpVersionResult() {
    }

    protected UpVersionResult(Parcel in) {
        setRequest_Result(in.readString());
        Upgrade_Flag = in.readByte() != 0;
    }

    public boolean isUpgrade_Flag() {
        return Upgrade_Flag;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getRequest_Result());
        dest.writeByte((byte) (Upgrade_Flag ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by name to rebuild instances from a Parcel.
     */
    public static final Creator<UpVersionResult> CREATOR = new Creator<UpVersionResult>() {
        @Override
        public UpVersionResult createFromParcel(Parcel in) {
            return new UpVersionResult(in);
        }

        @Override
        public UpVersionResult[] newArray(int size) {
            return new UpVersionResult[size];
        }
    };
}
