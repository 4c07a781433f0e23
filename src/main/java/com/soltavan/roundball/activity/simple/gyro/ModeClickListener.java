/*
 * Resets targetTemp to lastSetTemp and puts the views and title into the same state
 * SetTemperatureRequest sets after a successful change.
 */
package com.soltavan.roundball.activity.simple.gyro;

import android.view.View;

class ModeClickListener implements View.OnClickListener {

    final TemperaRobotActivity activity;

    ModeClickListener(TemperaRobotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.targetTemp = activity.lastSetTemp;
        activity.setViewsVisibility(0, 8);
        activity.setTitleMode(true);
    }
}
