/*
 * Runs on the fragment's handler: message 101, queued with the 15-second delay, hides the
 * controls, and every message is reported as handled.
 */
package com.soltavan.roundball.rtc.robot;

import android.os.Handler;
import android.os.Message;

class RobotHandlerCallback implements Handler.Callback {

    final RobotControlFragment fragment;

    RobotHandlerCallback(RobotControlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // 101：定时隐藏控制面板
        if (msg.what == 101) {
            fragment.hideControls();
        }
        return true;
    }
}
