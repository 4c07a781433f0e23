/*
 * Passes each direction or stop state from the control pad to GyroM178Activity as a status
 * command.
 */
package com.soltavan.roundball.activity.simple;

import app.protocol.RobotState;
import com.soltavan.roundball.activity.simple.gyro.GyroCtrlView;

class GyroCtrlListener implements GyroCtrlView.AwsCtrlListener {
	final GyroM178Activity activity;
	GyroCtrlListener(GyroM178Activity activity) {
		this.activity = activity;
	}
	@Override
	public void onAwsControl(RobotState state) {
		// Only the state's label is sent, with null as the second argument.
		activity.sendStatusCommand(state.label, null);
	}
}
