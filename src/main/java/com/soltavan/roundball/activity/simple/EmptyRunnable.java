/*
 * A Runnable whose run() does nothing. The activity passed in is only stored.
 */
package com.soltavan.roundball.activity.simple;

class EmptyRunnable implements Runnable {
    final ECRobotActivity activity;

    EmptyRunnable(ECRobotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

    }
}
