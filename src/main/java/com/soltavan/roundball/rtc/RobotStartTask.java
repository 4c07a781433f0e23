/*
 * Runnable whose only step is calling the activity's startSession, so that call can be scheduled.
 */
package com.soltavan.roundball.rtc;

class RobotStartTask implements Runnable {
    final RobotVideoChatActivity activity;

    RobotStartTask(RobotVideoChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.startSession();
    }
}
