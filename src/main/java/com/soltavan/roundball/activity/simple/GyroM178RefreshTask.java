/*
 * Runnable that only calls fetchIdentity on the GyroM178Activity it holds.
 */
package com.soltavan.roundball.activity.simple;

class GyroM178RefreshTask implements Runnable {

    final GyroM178Activity activity;

    GyroM178RefreshTask(GyroM178Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.fetchIdentity();
    }
}
