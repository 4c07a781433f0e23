/*
 * Finds a Wi-Fi network among all of the phone's networks, so traffic to a device's hotspot can go
 * through it even when another network is the default. It returns the first network that reports
 * Wi-Fi transport, whether or not that network has internet. It also builds the set-up body for
 * robots that take no user.
 */
package app.core.base.util.net;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import app.core.base.util.PostBodyHelper;

/**
 * The Wi-Fi network to talk to a device's hotspot through, which has no internet and so is often
 * not the phone's default network.
 */
public final class NetworkHelper {

    private NetworkHelper() {
    }

    /**
     * Null when no Wi-Fi network is up.
     */
    public static Network getWifiNetwork(Activity activity) {
        ConnectivityManager manager = (ConnectivityManager) activity.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return null;
        }
        // When several Wi-Fi networks are up, the order of getAllNetworks decides which one is
        // returned.
        for (Network network : manager.getAllNetworks()) {
            // Capabilities can be null for a network that went away after the list was taken, so
            // such networks are skipped.
            NetworkCapabilities capabilities = manager.getNetworkCapabilities(network);
            if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                return network;
            }
        }
        return null;
    }

    /**
     * Set-up body of the newer robots, which need no user.
     */
    public static String buildPostBody(String ssid, String pas, String robotJid) {
        return PostBodyHelper.instance.build(ssid, pas, robotJid, null);
    }
}
