/*
 * Handler that reacts only to messages whose what is 110, showing a short toast with that number
 * as its text; every other message is ignored.
 */
package com.soltavan.roundball.activity.simple.gyro;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ToastMessageHandler extends Handler {

    final TemperaRobotActivity activity;

    ToastMessageHandler(TemperaRobotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 110) {
            Toast.makeText(activity.thisActivity, "110", Toast.LENGTH_SHORT).show();
        }
    }
}
