/*
 * The DAO read runs on whichever thread runs this task, and the views are touched only through
 * runOnUiThread. The result goes into activity.historyItems, and historyList is then redrawn.
 */
package com.soltavan.roundball.activity.deploy;

import android.widget.BaseAdapter;

import app.chat.storage.StorageManager;

import java.util.ArrayList;

/**
 * Loads the last numbers typed for the selected device type.
 */
class HistoryLoadTask implements Runnable {
    final BarcodeWriteActivity activity;

    HistoryLoadTask(BarcodeWriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // selectedIndex is read when the task runs, not when it is created, so a selection changed
        // in between decides which numbers load.
        final ArrayList<String> items = StorageManager.getInstance(activity.thisActivity).getNumberDao().getRecentNumbers(activity.selectedIndex);
        // The adapter holds historyItems itself, so the list is refilled in place on the main thread.
        activity.runOnUiThread(() -> {
            activity.historyItems.clear();
            activity.historyItems.addAll(items);
            ((BaseAdapter) activity.historyList.getAdapter()).notifyDataSetChanged();
        });
    }
}
