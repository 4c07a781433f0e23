// Stand-in for com.tencent.android.tpush.XGPushManager (Tencent XG push SDK, not served).
// This build has no push service, so registration cannot succeed and yields no token.
package com.tencent.android.tpush;

import android.content.Context;
import android.util.Log;

public class XGPushManager {

    /** Registers the device with the push service; none exists here, so only a log line. */
    public static void registerPush(Context context) {
        // No onRegisterResult callback follows, unlike the SDK's registration.
        Log.i("XGPush", "no push service in this build; registration skipped, no token");
    }
}
