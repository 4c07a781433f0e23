/*
 * Handles the message from the picture decode: the progress dialog is closed whatever the outcome,
 * then decoded text enters the same handleScanResult path as live scanning.
 */
package com.soltavan.roundball.activity.deploy;

import android.os.Handler;
import android.os.Message;

import com.soltavan.roundBall.R;

import lib.common.base.util.ToastUtils;

/**
 * Result of decoding a picked picture: 300 carries the text, 303 means no code was found.
 */
class BarcodeScan3DecodeCallback implements Handler.Callback {
    final BarcodeScan3Activity activity;

    BarcodeScan3DecodeCallback(BarcodeScan3Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The dialog field is checked for null because it may not have been created.
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        if (msg.what == 300) {
            activity.handleScanResult((String) msg.obj);
        } else if (msg.what == 303) {
            ToastUtils.show(activity.thisActivity, R.string.robotAddDevice_qr_error);
        }
        // Returning true marks every message as handled, including codes other than 300 and 303,
        // which are ignored.
        return true;
    }
}
