/*
 * Pairs a file path with the activity; run decodes the file and posts exactly one message to
 * decodeHandler, so the handler always gets an answer to close its dialog.
 */
package com.soltavan.roundball.activity.deploy;

import android.os.Message;

import com.google.zxing.Result;

/**
 * Decodes a picked picture off the main thread and reports 300 with the text, or 303.
 */
class BarcodeScan3DecodeRunnable implements Runnable {
    final BarcodeScan3Activity activity;
    final String path;

    BarcodeScan3DecodeRunnable(BarcodeScan3Activity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void run() {
        Result result = activity.decodeQrFromFile(path);
        // The what code alone tells success from failure; the message comes from decodeHandler's
        // pool and is already bound to it.
        Message msg = activity.decodeHandler.obtainMessage(result != null ? 300 : 303);
        if (result != null) {
            // On failure obj stays null, and the handler never reads it for 303.
            msg.obj = result.getText();
        }
        msg.sendToTarget();
    }
}
