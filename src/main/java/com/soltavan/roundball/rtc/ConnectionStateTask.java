/*
 * Runnable that, when run, passes the CallInfo captured at construction to
 * RobotVideoChatActivity.handleCallInfo for the stored activity.
 */
package com.soltavan.roundball.rtc;

import com.soltavan.roundball.rtc.signaling.CallSession;

class ConnectionStateTask implements Runnable {
    final RobotVideoChatActivity activity;
    final CallSession.CallInfo callInfo;

    ConnectionStateTask(RobotVideoChatActivity activity, CallSession.CallInfo callInfo) {
        this.activity = activity;
        this.callInfo = callInfo;
    }

    @Override
    public void run() {
       RobotVideoChatActivity.handleCallInfo(this.activity, this.callInfo);
    }
}
