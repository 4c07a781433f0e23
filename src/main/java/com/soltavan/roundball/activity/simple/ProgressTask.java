/*
 * Asks IdentityRequest to sync the robot's time and reports the outcome with a toast:
 * robot_sync_time_y on success, robot_sync_time_n on failure. The context, message and
 * showProgress flag go to the ResponseCallback constructor. The screen stays open in both cases.
 */
package com.soltavan.roundball.activity.simple;

import android.content.Context;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.model.ResponseBean;

import lib.common.base.net.ResponseCallback;
import lib.common.base.util.ToastUtils;
import lib.common.base.util.request.IdentityRequest;

class ProgressTask extends ResponseCallback<Boolean> {
    final SRobotDetailActivity activity;

    ProgressTask(SRobotDetailActivity activity, Context context, String message, boolean showProgress) {
        super(context, message, showProgress);
        this.activity = activity;
    }

    @Override
    public void onFail(ResponseBean<Boolean> response) {
        ToastUtils.show(activity.thisActivity, R.string.robot_sync_time_n);
    }

    @Override
    public void onSuccess(ResponseBean<Boolean> response) {
        ToastUtils.show(activity.thisActivity, R.string.robot_sync_time_y);
    }

    @Override
    public ResponseBean<Boolean> sendRequest() {
        return new IdentityRequest().syncTime(activity.robotInfo);
    }
}
