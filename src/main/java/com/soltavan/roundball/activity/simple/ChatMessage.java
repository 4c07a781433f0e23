/*
 * Sends a RobotCommand through IdentityRequest to the robot named by the activity's robotJid. On
 * success the gyro screen is asked to refresh its data; on failure the response's info text is
 * passed to onUploadDone.
 */
package com.soltavan.roundball.activity.simple;

import com.soltavan.roundball.model.ResponseBean;

import lib.common.base.net.ResponseCallback;
import app.protocol.RobotCommand;
import lib.common.base.util.request.IdentityRequest;

class ChatMessage extends ResponseCallback<String> {
    final GyroH320Activity activity;
    final RobotCommand command;

    ChatMessage(GyroH320Activity activity, RobotCommand command) {
        this.activity = activity;
        this.command = command;
    }

    @Override
    public void onFail(ResponseBean<String> response) {
        activity.onUploadDone(response.getInfo());
    }

    @Override
    public void onSuccess(ResponseBean<String> response) {
        activity.requestRefresh();
    }

    @Override
    public ResponseBean<String> sendRequest() {
        return new IdentityRequest().sendCommand(activity.robotJid, command);
    }
}
