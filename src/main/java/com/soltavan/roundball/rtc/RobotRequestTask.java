/*
 * ResponseCallback whose request sends the stored parameter map to RobotCloud.controlDevice for
 * the remote contact's JID, with true as the third argument.
 */
package com.soltavan.roundball.rtc;

import lib.common.base.net.ResponseCallback;
import app.aws.RobotCloud;

import com.soltavan.roundball.model.ResponseBean;

import java.util.HashMap;

class RobotRequestTask extends ResponseCallback<String> {
    final RobotVideoChatActivity activity;
    final HashMap params;

    RobotRequestTask(RobotVideoChatActivity activity, HashMap hashMap) {
        this.activity = activity;
        this.params = hashMap;
    }

    @Override
    public ResponseBean<String> sendRequest() {
        return RobotCloud.controlDevice(this.activity.remoteContact.getJID(), this.params, true);
    }

    /**
     * Both onSuccess and onFail have empty bodies, so the result of the request has no effect
     * here.
     */
    @Override
    public void onSuccess(ResponseBean<String> result) {
    }

    @Override
    public void onFail(ResponseBean<String> result) {
    }
}
