/*
 * Sends a direct on/off request for the socket by JID. On success it restamps lastCommandTime and
 * queues the next poll after refreshIntervalMs. On failure it shows the returned message, but only
 * while the screen is resumed.
 */
package com.soltavan.roundball.activity.simple;

import com.soltavan.roundball.model.ResponseBean;

import lib.common.base.net.ResponseCallback;
import lib.common.base.util.ToastUtils;
import lib.common.base.util.request.IdentityRequest;

/**
 * 打开与关闭
 */
class PowerCallback extends ResponseCallback<Boolean> {
    final boolean on;
    final PBRobotActivity activity;

    PowerCallback(PBRobotActivity robotActivity, boolean power) {
        this.activity = robotActivity;
        this.on = power;
    }

    @Override
    public void onFail(ResponseBean<Boolean> bean) {
        // Toasting is skipped when paused, and a failure queues neither a retry nor a poll.
        if (activity.resumed) {
            ToastUtils.show(activity.thisActivity, bean.getInfo());
        }
    }

    @Override
    public void onSuccess(ResponseBean<Boolean> bean) {
        activity.lastCommandTime = System.currentTimeMillis();
        activity.scheduleRefresh(true);
    }

    @Override
    public ResponseBean<Boolean> sendRequest() {
        ResponseBean<Boolean> bean = (new IdentityRequest()).setPower(activity.jid, on);
        return bean;
    }
}
