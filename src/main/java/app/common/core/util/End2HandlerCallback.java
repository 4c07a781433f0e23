/*
 * Checks the active network only: true just when it is connected and of type Wi-Fi, false when the
 * connectivity service or an active network is missing.
 */
package app.common.core.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network check before a large download.
 */
public class End2HandlerCallback {

    /** Whether the active network is a connected Wi-Fi network. */
    public static boolean isWifiConnected(Activity activity) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
