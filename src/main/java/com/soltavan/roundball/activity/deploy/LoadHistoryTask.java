/*
 * Reads the recent SSIDs from the SSID DAO on the running thread. Then, on the UI thread, it
 * replaces the contents of activity.historyItems and tells historyList's adapter to redraw.
 */
package com.soltavan.roundball.activity.deploy;

import android.widget.BaseAdapter;

import app.chat.storage.StorageManager;

import java.util.ArrayList;

/**
 * Loads the last Wi-Fi names deployed with.
 */
class LoadHistoryTask implements Runnable {
    final DeployWriteWifiActivity activity;

    LoadHistoryTask(DeployWriteWifiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final ArrayList<String> items = StorageManager.getInstance(activity.thisActivity).getSsidDao().getRecentSsids();
        // The adapter holds historyItems itself, so the list is refilled in place on the main thread.
        activity.runOnUiThread(() -> {
            activity.historyItems.clear();
            // An empty result leaves the list empty instead of keeping the old rows.
            activity.historyItems.addAll(items);
            ((BaseAdapter) activity.historyList.getAdapter()).notifyDataSetChanged();
        });
    }
}
