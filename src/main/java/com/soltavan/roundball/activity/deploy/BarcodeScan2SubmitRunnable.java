/*
 * Saves one scanned string through the number DAO of the shared StorageManager; the string is
 * fixed at construction, so each scan needs its own instance.
 */
package com.soltavan.roundball.activity.deploy;

import app.chat.storage.StorageManager;

class BarcodeScan2SubmitRunnable implements Runnable {
    final BarcodeScan2Activity activity;
    final String result;

    BarcodeScan2SubmitRunnable(BarcodeScan2Activity activity, String result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run() {
        StorageManager.getInstance(activity.thisActivity).getNumberDao().saveNumber(result);
    }
}
