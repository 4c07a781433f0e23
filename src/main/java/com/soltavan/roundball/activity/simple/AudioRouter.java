/*
 * Runnable that asks ECRobotActivity for the robot's status by calling sendStatusRequest each time
 * it runs.
 */
package com.soltavan.roundball.activity.simple;

class AudioRouter implements Runnable {
    final ECRobotActivity activity;

    AudioRouter(ECRobotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.sendStatusRequest();
    }
}
