/*
 * Passes each RobotCommand from the gyro control view straight to
 * GyroM178Activity.sendModeCommand, with no filtering or state of its own.
 */
package com.soltavan.roundball.activity.simple;

import com.soltavan.roundball.activity.simple.gyro.GyroCtrlView;

import app.protocol.RobotCommand;

class GyroM178GyroListener implements GyroCtrlView.CtrlListener {
    final GyroM178Activity activity;

    GyroM178GyroListener(GyroM178Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onControl(RobotCommand command) {
        this.activity.sendModeCommand(command);
    }
}
