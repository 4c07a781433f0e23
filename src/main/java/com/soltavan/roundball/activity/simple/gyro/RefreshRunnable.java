/*
 * Runnable that asks the activity's refresh handler to refresh the switches by sending empty
 * message 16.
 */
package com.soltavan.roundball.activity.simple.gyro;

class RefreshRunnable implements Runnable {

    final TctSysSettingActivity activity;

    RefreshRunnable(TctSysSettingActivity TctSysSettingActivity) {
        this.activity = TctSysSettingActivity;
    }

    public void run() {
        // The refresh work is handed to the handler, so the switches update on the handler's
        // thread whichever thread runs this.
        this.activity.refreshHandler.sendEmptyMessage(16);
    }
}
