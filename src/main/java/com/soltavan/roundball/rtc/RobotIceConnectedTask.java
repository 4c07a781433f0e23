/*
 * Runnable that logs, sets the activity's iceConnected flag to true and then calls
 * onPeerConnected, so that method already sees the flag set.
 */
package com.soltavan.roundball.rtc;

import app.core.base.util.Logger;

class RobotIceConnectedTask implements Runnable {
    final RobotVideoChatActivity activity;

    RobotIceConnectedTask(RobotVideoChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Logger.info((Object) "onIceConnected");
        this.activity.iceConnected = true;
        this.activity.onPeerConnected();
    }
}
