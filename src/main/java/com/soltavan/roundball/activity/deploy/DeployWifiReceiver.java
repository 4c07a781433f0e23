package com.soltavan.roundball.activity.deploy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import app.core.base.util.Logger;

/**
 * Broadcast receiver for DeploySimpleEndActivity: on a scan-results broadcast it passes the
 * activity's latest WifiManager scan results to onScanResults, logs connectivity changes, and
 * ignores other actions.
 */
class DeployWifiReceiver extends BroadcastReceiver {
    
    final DeploySimpleEndActivity activity;
    
    DeployWifiReceiver(DeploySimpleEndActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
            // Results are read from wifiManager rather than the intent, because this broadcast
            // only signals that new results are ready.
            activity.onScanResults(activity.wifiManager.getScanResults());
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            Logger.log((Object) "onReceive:CONNECTIVITY_ACTION");
        }
    }
};
