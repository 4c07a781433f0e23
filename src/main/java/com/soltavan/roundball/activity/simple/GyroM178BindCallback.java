/*
 * Request callback for GyroM178Activity that sends a RobotCommand payload to the activity's jid
 * through an IdentityRequest. Success tells the activity that the robot changed. Failure passes
 * the response info to onCommandFailed.
 */
package com.soltavan.roundball.activity.simple;

import com.soltavan.roundball.model.ResponseBean;

import app.protocol.RobotCommand;
import lib.common.base.net.ResponseCallback;
import lib.common.base.util.request.IdentityRequest;

class GyroM178BindCallback extends ResponseCallback<String> {


    final GyroM178Activity activity;
    final RobotCommand payload;

    GyroM178BindCallback(GyroM178Activity activity, RobotCommand payload) {
        this.activity = activity;
        this.payload = payload;
    }

    @Override
    public void onFail(ResponseBean<String> response) {
        activity.onCommandFailed(response.getInfo());
    }

    @Override
    public void onSuccess(ResponseBean<String> response) {
        activity.onRobotChanged();
    }

    @Override
    public ResponseBean<String> sendRequest() {
        return new IdentityRequest().send(activity.jid, payload);
    }
}
