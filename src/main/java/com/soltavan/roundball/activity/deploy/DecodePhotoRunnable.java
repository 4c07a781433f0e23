/*
 * Runs the picture decode for BarcodeScanActivity; run always sends exactly one message to
 * messageHandler, so the receiving side can end its wait on either outcome.
 */
package com.soltavan.roundball.activity.deploy;

import android.os.Message;

import com.google.zxing.Result;

/**
 * Decodes a picked picture off the main thread and reports 300 with the text, or 303.
 */
class DecodePhotoRunnable implements Runnable {
    final BarcodeScanActivity activity;
    final String path;

    DecodePhotoRunnable(BarcodeScanActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void run() {
        // A null result means no code was found; that null alone picks 303 and leaves obj empty.
        Result result = activity.decodeBarcodeFromFile(path);
        Message msg = activity.messageHandler.obtainMessage(result != null ? 300 : 303);
        if (result != null) {
            msg.obj = result.getText();
        }
        msg.sendToTarget();
    }
}
