/*
 * Bridges GyroCtrlView's control listener to the activity: each RobotCommand it reports is
 * forwarded unchanged to sendRobotCommand.
 */
package com.soltavan.roundball.activity.simple.gyro;

import app.protocol.RobotCommand;

class GyroModeCallback implements GyroCtrlView.CtrlListener {

    final TabQT360wActivity activity;

    GyroModeCallback(TabQT360wActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onControl(RobotCommand command) {
        activity.sendRobotCommand(command);
    }
}
