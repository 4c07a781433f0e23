/*
 * Stores one typed number through the number DAO on whichever thread runs this task; nothing is
 * reported back to the activity.
 */
package com.soltavan.roundball.activity.deploy;

import app.chat.storage.StorageManager;

class HistorySaveTask implements Runnable {
    final BarcodeWriteActivity activity;
    final String number;

    HistorySaveTask(BarcodeWriteActivity activity, String number) {
        this.activity = activity;
        this.number = number;
    }

    @Override
    public void run() {
        StorageManager.getInstance(activity.thisActivity).getNumberDao().saveNumber(number);
    }
}
