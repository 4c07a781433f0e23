/*
 * Bridges GyroCtrlView's AWS listener to the activity: each reported RobotState has its label
 * passed to queryWorkingStatus.
 */
package com.soltavan.roundball.activity.simple.gyro;

import app.protocol.RobotState;

class GyroAreaCallback implements GyroCtrlView.AwsCtrlListener {

    final TabQT360wActivity activity;

    GyroAreaCallback(TabQT360wActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAwsControl(RobotState state) {
        activity.queryWorkingStatus(state.label);
    }
}
