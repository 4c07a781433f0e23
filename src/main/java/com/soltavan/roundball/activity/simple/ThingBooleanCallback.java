/*
 * Sends an on/off flag for the activity's thingName through IdentityRequest.updateState. Success
 * stamps lastRefreshTime and schedules a refresh. On failure the error info is shown as a toast,
 * only while the screen is resumed.
 */
package com.soltavan.roundball.activity.simple;

import com.soltavan.roundball.model.ResponseBean;

import lib.common.base.net.ResponseCallback;
import lib.common.base.util.ToastUtils;
import lib.common.base.util.request.IdentityRequest;

class ThingBooleanCallback extends ResponseCallback<Boolean> {
    final ECRobotActivity activity;
    final boolean flag;

    ThingBooleanCallback(ECRobotActivity activity, boolean flag) {
        this.activity = activity;
        this.flag = flag;
    }

    @Override
    public void onFail(ResponseBean<Boolean> response) {
        if (activity.resumed)
            ToastUtils.show(activity.thisActivity, response.getInfo());
    }

    @Override
    public void onSuccess(ResponseBean<Boolean> response) {
        // Stamping the time makes RobotInfoRefreshCallback skip its status redraw until
        // refreshIntervalMs has passed.
        activity.lastRefreshTime = System.currentTimeMillis();
        activity.scheduleRefresh(true);
    }

    @Override
    public ResponseBean<Boolean> sendRequest() {
        return new IdentityRequest().updateState(activity.thingName, flag);
    }
}
