/*
 * Runnable that calls SRobotCtrlActivity.requestRobotStatus with true each time it runs.
 */
package com.soltavan.roundball.activity.simple;

class RequestStatusEnabledRunnable implements Runnable {
    final SRobotCtrlActivity activity;

    RequestStatusEnabledRunnable(SRobotCtrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.requestRobotStatus(true);
    }
}
