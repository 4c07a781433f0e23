/*
 * Forwards each RobotCommand reported by the gyro control view, unchanged, to
 * GyroH320Activity.sendCtrlMode.
 */
package com.soltavan.roundball.activity.simple;

import com.soltavan.roundball.activity.simple.gyro.GyroCtrlView;

import app.protocol.RobotCommand;

class GyroControlListener implements GyroCtrlView.CtrlListener {
    final GyroH320Activity activity;

    GyroControlListener(GyroH320Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onControl(RobotCommand command) {
        activity.sendCtrlMode(command);
    }
}
