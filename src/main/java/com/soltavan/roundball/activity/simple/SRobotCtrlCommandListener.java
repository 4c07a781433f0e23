/*
 * Passes each RobotCommand from the control view's CommandCtrlListener callback straight to
 * SRobotCtrlActivity.sendCtrlCommand.
 */
package com.soltavan.roundball.activity.simple;

import com.soltavan.roundball.view.AbstractSCtrlView;

import app.protocol.RobotCommand;

class SRobotCtrlCommandListener implements AbstractSCtrlView.CommandCtrlListener {
    final SRobotCtrlActivity activity;

    SRobotCtrlCommandListener(SRobotCtrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCommandCtrl(RobotCommand command) {
        activity.sendCtrlCommand(command);
    }
}
