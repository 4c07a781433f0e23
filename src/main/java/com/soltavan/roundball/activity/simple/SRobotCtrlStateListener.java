/*
 * Turns each RobotState chosen on the control view into a call to
 * SRobotCtrlActivity.sendAwsCommand, passing the state's label and null as the second argument.
 */
package com.soltavan.roundball.activity.simple;

import com.soltavan.roundball.view.AbstractSCtrlView;

import app.protocol.RobotState;

class SRobotCtrlStateListener implements AbstractSCtrlView.StateCtrlListener {
    final SRobotCtrlActivity activity;

    SRobotCtrlStateListener(SRobotCtrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateCtrl(RobotState state) {
        activity.sendAwsCommand(state.label,null);
    }
}
