/*
 * Sends empty message 16 to ThermostatActivity's handler; RefreshHandler2 maps that code to
 * refreshAll.
 */
package com.soltavan.roundball.activity.simple.gyro;

class PostRefreshRunnable implements Runnable {
    final ThermostatActivity activity;

    PostRefreshRunnable(ThermostatActivity thermostatActivity) {
        this.activity = thermostatActivity;
    }

    @Override
    public void run() {
        this.activity.handler.sendEmptyMessage(16);
    }
}
