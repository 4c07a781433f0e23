/*
 * Repeats itself: each run starts a Wi-Fi scan, then reposts itself on the activity's handler
 * every 5000 ms until removed.
 */
package com.soltavan.roundball.activity.deploy;

class DeploySimpleBeginScanRunnable implements Runnable {
    final DeploySimpleBeginActivity activity;

    DeploySimpleBeginScanRunnable(DeploySimpleBeginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Keeps the scan results fresh, so the next step finds the device's hotspot at once.
        if (activity.wifiManager != null) {
            activity.wifiManager.startScan();
        }
        activity.handler.postDelayed(this, 5000);
    }
}
