/*
 * Runnable that saves one scan result through the StorageManager number DAO. It holds the result
 * string so the save can be posted or run later.
 */
package com.soltavan.roundball.activity.deploy;

import app.chat.storage.StorageManager;

class ScanResultRunnable implements Runnable {
    final BarcodeScan3Activity activity;
    final String scanResult;

    ScanResultRunnable(final BarcodeScan3Activity barcodeScan3Activity, String result) {
        activity = barcodeScan3Activity;
        scanResult = result;
    }

    @Override
    public void run() {
        StorageManager.getInstance(activity.thisActivity).getNumberDao().saveNumber(scanResult);//保存扫码结果
    }
}
