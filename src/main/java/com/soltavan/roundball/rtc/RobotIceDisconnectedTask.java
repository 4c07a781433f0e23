/*
 * Runnable for an ICE disconnect that logs, clears iceConnected, shows a long
 * R.string.toast_network_not_good toast and then hangs up, so the flag is false before hangUp
 * runs.
 */
package com.soltavan.roundball.rtc;

import android.widget.Toast;

import app.core.base.util.Logger;

import com.soltavan.roundBall.R;

class RobotIceDisconnectedTask implements Runnable {
    final RobotVideoChatActivity activity;

    RobotIceDisconnectedTask(RobotVideoChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Logger.info((Object) "onIceDisconnected ICE 断开");
        this.activity.iceConnected = false;
        Toast.makeText(this.activity, R.string.toast_network_not_good, Toast.LENGTH_LONG).show();
        this.activity.hangUp();
    }
}
