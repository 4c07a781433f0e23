/*
 * Relays a state chosen on the gyro control view to the activity. A stop state restores the saved
 * name as the title and clears titleSet. Any other state stores the current status title in name,
 * shows the hard-working title and sets titleSet. In every case the state's label is then sent
 * through sendCommand.
 */
package com.soltavan.roundball.activity.simple;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.simple.gyro.GyroCtrlView;

import app.protocol.RobotState;
import app.core.base.util.RobotUtil;

class GyroAwsControlListener implements GyroCtrlView.AwsCtrlListener {
    final GyroH320Activity activity;

    GyroAwsControlListener(GyroH320Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAwsControl(RobotState state) {
        if (state.label.equals(RobotState.ROBOT_CTRL_STOP.label)) {
            activity.titleView.setTitle(activity.name);
            activity.titleSet = false;
        } else {
            activity.titleSet = true;
            activity.name = RobotUtil.getStatusTitle(activity.robotInfo, activity.thisActivity);
            activity.titleView.setTitle(R.string.robot_status_hard_working);
        }

        activity.sendCommand(state.label);
    }
}
