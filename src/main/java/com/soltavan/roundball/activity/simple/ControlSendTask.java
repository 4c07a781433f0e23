/*
 * Sends the activity's pending control parameters for its device through RobotCloud.controlDevice
 * and ignores the outcome. Both callbacks are empty.
 */
package com.soltavan.roundball.activity.simple;

import com.soltavan.roundball.model.ResponseBean;

import lib.common.base.net.ResponseCallback;
import app.aws.RobotCloud;

class ControlSendTask extends ResponseCallback {
    final BedsideLampActivity activity;

    ControlSendTask(BedsideLampActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(ResponseBean result) {
    }


    @Override
    public void onSuccess(ResponseBean result) {
    }

    @Override
    public ResponseBean sendRequest() {
        // The send time is stored before the call starts, so the activity can compare it with
        // later status updates.
        activity.lastRefreshTime = System.currentTimeMillis();
        RobotCloud.controlDevice(activity.jid, activity.pendingParams, true);
        // No ResponseBean is built from the control call, so the base class receives null.
        return null;
    }
}
