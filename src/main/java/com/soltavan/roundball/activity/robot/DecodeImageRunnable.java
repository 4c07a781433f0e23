/*
 * Decodes a QR code from an image file on a worker thread and reports the outcome through the
 * activity's resultHandler, so it is handled on that handler's thread.
 */
package com.soltavan.roundball.activity.robot;

import android.os.Message;

import com.google.zxing.Result;

class DecodeImageRunnable implements Runnable {
    final RobotAddDeviceActivity activity;
    final String path;

    DecodeImageRunnable(RobotAddDeviceActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void run() {
        Result result = activity.decodeQrFromFile(path);
        // A found code sends message 300 carrying its text; no code sends 303 with no payload,
        // which ScanResultCallback shows as an error toast.
        if (result != null) {
            Message msg = activity.resultHandler.obtainMessage();
            msg.what = 300;
            msg.obj = result.getText();
            activity.resultHandler.sendMessage(msg);
        } else {
            Message msg = activity.resultHandler.obtainMessage();
            msg.what = 303;
            activity.resultHandler.sendMessage(msg);
        }
    }
}
