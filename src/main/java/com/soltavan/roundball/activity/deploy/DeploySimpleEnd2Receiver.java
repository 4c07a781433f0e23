/*
 * Passes finished Wi-Fi scans to the activity's onScanResults for the hotspot search and only logs
 * connectivity changes.
 */
package com.soltavan.roundball.activity.deploy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import app.core.base.util.Logger;

/**
 * Scan results drive the hotspot search; connectivity changes are only logged.
 */
class DeploySimpleEnd2Receiver extends BroadcastReceiver {
    final DeploySimpleEnd2Activity activity;

    DeploySimpleEnd2Receiver(DeploySimpleEnd2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
            // The scan results are read from the activity's wifiManager when the broadcast
            // arrives, so wifiManager must be set before the receiver is registered.
            activity.onScanResults(activity.wifiManager.getScanResults());
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            // The cast to Object selects the Logger overload taking an Object.
            Logger.log((Object) "onReceive:CONNECTIVITY_ACTION");
        }
    }
}
