/*
 * Passes Wi-Fi scan results to the deploy screen's handleScanResults, which searches them for the
 * device during hotspot set-up.
 */
package com.soltavan.roundball.activity.newversion3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

class WifiStateReceiver extends BroadcastReceiver {
    final SmarkAndApDeployActivity activity;

    WifiStateReceiver(SmarkAndApDeployActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The Wi-Fi manager exists only in hotspot mode, the only mode that searches scans.
        if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction()) && activity.wifiManager != null) {
            // getScanResults returns the latest scan, which the scan started by message 200
            // refreshes.
            activity.handleScanResults(activity.wifiManager.getScanResults());
        }
    }
}
