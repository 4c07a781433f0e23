/*
 * Sends a RobotCommand through IdentityRequest to the robot's JID. Success starts the animation
 * state and schedules a status refresh. On failure the error info is shown as a toast, but only
 * while the screen is resumed, and the state layout is shown again.
 */
package com.soltavan.roundball.activity.simple;

import com.soltavan.roundball.model.ResponseBean;

import lib.common.base.net.ResponseCallback;
import app.protocol.RobotCommand;
import lib.common.base.util.ToastUtils;
import lib.common.base.util.request.IdentityRequest;

class SendCtrlCommandCallback extends ResponseCallback<String> {
    final SRobotCtrlActivity activity;
    final RobotCommand command;

    SendCtrlCommandCallback(SRobotCtrlActivity activity, RobotCommand command) {
        this.activity = activity;
        this.command = command;
    }

    @Override
    public void onFail(ResponseBean<String> response) {
        // The toast is skipped when the screen is not resumed, but showStateLayout still runs in
        // both cases.
        if (activity.resumed)
            ToastUtils.show(activity.thisActivity, response.getInfo());
        activity.showStateLayout();
    }

    @Override
    public void onSuccess(ResponseBean<String> response) {
        activity.showAnimationState();
        activity.scheduleStatusRefresh();
    }

    @Override
    public ResponseBean<String> sendRequest() {
        return new IdentityRequest().sendCommand(activity.robotJid, command);
    }
}
