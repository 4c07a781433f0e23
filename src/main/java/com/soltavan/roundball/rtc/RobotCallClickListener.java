/*
 * Runnable that calls the activity's startCall when run, so the call can be scheduled.
 */
package com.soltavan.roundball.rtc;

class RobotCallClickListener implements Runnable {
    final RobotVideoChatActivity activity;

    RobotCallClickListener(RobotVideoChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.startCall();
    }
}
