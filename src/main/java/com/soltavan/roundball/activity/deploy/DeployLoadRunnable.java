/*
 * Records the activity's ssid through the SSID DAO; ssid is read when run, not when built, so the
 * value at run time is saved.
 */
package com.soltavan.roundball.activity.deploy;

import app.chat.storage.StorageManager;

/**
 * Keeps the network just deployed with in the Wi-Fi history.
 */
class DeployLoadRunnable implements Runnable {
    final DeployActivity activity;

    DeployLoadRunnable(DeployActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        StorageManager.getInstance(activity.thisActivity).getSsidDao().recordSsid(activity.ssid);
    }
}
