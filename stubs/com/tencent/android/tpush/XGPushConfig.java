// Stand-in for com.tencent.android.tpush.XGPushConfig (Tencent XG push SDK, not served).
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {

    /**
     * The token of the device's registration with the push service. No push service exists in
     * this build, so the device is never registered and there is no token: null.
     */
    public static String getToken(Context context) {
        return null;
    }
}
