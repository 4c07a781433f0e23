/*
 * Runs goToEndPage, then reposts itself every 1000 ms on the activity's handler, so polling
 * continues until the runnable is removed.
 */
package com.soltavan.roundball.activity.deploy;

/**
 * Checks every second whether the phone joined the device's hotspot.
 */
class DeploySimpleConnPollRunnable implements Runnable {
    final DeploySimpleConnActivity activity;

    DeploySimpleConnPollRunnable(DeploySimpleConnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.goToEndPage();
        activity.handler.postDelayed(this, 1000);
    }
}
