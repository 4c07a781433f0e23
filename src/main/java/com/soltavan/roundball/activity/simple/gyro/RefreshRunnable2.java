/*
 * Runnable that makes TabQT360wActivity fetch its robot info each time it runs.
 */
package com.soltavan.roundball.activity.simple.gyro;

class RefreshRunnable2 implements Runnable {
    final TabQT360wActivity activity;

    RefreshRunnable2(TabQT360wActivity tabQT360wActivity) {
        this.activity = tabQT360wActivity;
    }

    @Override
    public void run() {
        this.activity.fetchRobotInfo();
    }
}
