/*
 * Passes finished Wi-Fi scans on to the activity's handleScanResults, which reads and shows the
 * new results.
 */
package com.soltavan.roundball.activity.deploy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

/**
 * Refreshes the list when a scan ends; connectivity changes need nothing here.
 */
class DeploySelectWifiReceiver extends BroadcastReceiver {
    final DeploySelectWifiActivity activity;

    DeploySelectWifiReceiver(DeploySelectWifiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action, such as a connectivity change, falls through with no effect.
        if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
            activity.handleScanResults();
        }
    }
}
