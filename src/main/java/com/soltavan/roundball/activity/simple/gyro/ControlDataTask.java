/*
 * Sends one RobotCommand through IdentityRequest to the robot named by TabQT360wActivity's jid,
 * then reports back to that activity: onCommandAccepted on success, onCommandFailed with the
 * response's info text on failure.
 */
package com.soltavan.roundball.activity.simple.gyro;

import com.soltavan.roundball.model.ResponseBean;
import app.protocol.RobotCommand;
import lib.common.base.net.ResponseCallback;
import lib.common.base.util.request.IdentityRequest;

class ControlDataTask extends ResponseCallback<String> {
    final TabQT360wActivity activity;
    final RobotCommand data;

    ControlDataTask(TabQT360wActivity tabQT360wActivity, RobotCommand robotCommand) {
        this.activity = tabQT360wActivity;
        this.data = robotCommand;
    }

    @Override
    public ResponseBean<String> sendRequest() {
        return new IdentityRequest().sendCommand(this.activity.jid, this.data);
    }

    @Override
    public void onSuccess(ResponseBean<String> responseBean) {
        this.activity.onCommandAccepted();
    }

    @Override
    public void onFail(ResponseBean<String> responseBean) {
        // Only the info text reaches the activity; the rest of the failed response is dropped.
        this.activity.onCommandFailed(responseBean.getInfo());
    }
}
