/*
 * Runnable that logs the channel close and hangs up the call on the activity; it does not stop
 * SoundService.
 */
package com.soltavan.roundball.rtc;

import app.core.base.util.Logger;

class RobotChannelCloseTask implements Runnable {
    final RobotVideoChatActivity activity;

    RobotChannelCloseTask(RobotVideoChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Logger.info((Object) "onChannelClose 对方已挂断;失去连接");
        this.activity.hangUp();
    }
}
