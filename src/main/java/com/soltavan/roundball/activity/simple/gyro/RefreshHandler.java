/*
 * Handler that calls refreshSwitches on the system settings activity when it receives message 16.
 * Other message codes are ignored.
 */
package com.soltavan.roundball.activity.simple.gyro;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {

    final TctSysSettingActivity activity;

    /**
     * The no-argument Handler constructor binds to the Looper of the creating thread, so
     * refreshSwitches runs on that thread.
     */
    RefreshHandler(TctSysSettingActivity TctSysSettingActivity) {
        this.activity = TctSysSettingActivity;
    }

    public void handleMessage(Message msg) {
        if (msg.what == 16) {
            this.activity.refreshSwitches();
        }
    }
}
