/*
 * Parcelable creator that rebuilds a FactoryInfo through its Parcel constructor and allocates
 * FactoryInfo arrays of the requested size.
 */
package com.soltavan.roundball.activity.newversion3;

import android.os.Parcel;
import android.os.Parcelable;

final class FactoryInfoCreator implements Parcelable.Creator<FactoryInfo> {
    @Override
    public FactoryInfo createFromParcel(Parcel input) {
        return new FactoryInfo(input);
    }

    @Override
    public FactoryInfo[] newArray(int size) {
        return new FactoryInfo[size];
    }
}
