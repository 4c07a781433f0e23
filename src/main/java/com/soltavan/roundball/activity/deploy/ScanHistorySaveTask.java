/*
 * Stores a scanned jid through the same number DAO call used for typed numbers, on whichever
 * thread runs this task, and returns no result.
 */
package com.soltavan.roundball.activity.deploy;

import app.chat.storage.StorageManager;

class ScanHistorySaveTask implements Runnable {
    final BarcodeScanActivity activity;
    final String jid;

    ScanHistorySaveTask(BarcodeScanActivity activity, String jid) {
        this.activity = activity;
        this.jid = jid;
    }

    @Override
    public void run() {
        StorageManager.getInstance(activity.thisActivity).getNumberDao().saveNumber(jid);
    }
}
