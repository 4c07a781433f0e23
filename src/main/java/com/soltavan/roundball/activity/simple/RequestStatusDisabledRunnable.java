/*
 * Runnable that calls SRobotCtrlActivity.requestRobotStatus with false, the counterpart of the
 * enabled runnable, which passes true.
 */
package com.soltavan.roundball.activity.simple;

class RequestStatusDisabledRunnable implements Runnable {
    final SRobotCtrlActivity activity;

    RequestStatusDisabledRunnable(SRobotCtrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.requestRobotStatus(false);
    }
}
