/*
 * Sends an edited bespoke entry through RobotCloud.updateBespoke and reports the outcome to
 * DeviceBespokeAddActivity. It uses the same finishIfColorValid arguments as the add path: {1, 1}
 * after success and {1, 0} after failure. Unlike AddBespokeCallback, neither handler here touches
 * the loading dialog.
 */
package com.soltavan.roundball.activity.robot;

import com.soltavan.roundball.model.ResponseBean;
import com.soltavan.roundball.model.lambda.BaseLambdaResultInfo;
import com.soltavan.roundball.model.lambda.ModifierBespokeRequest;

import lib.common.base.net.ResponseCallback;
import app.aws.RobotCloud;

class AddBespokeModifyCallback extends ResponseCallback<BaseLambdaResultInfo> {
    final DeviceBespokeAddActivity activity;
    final ModifierBespokeRequest request;

    AddBespokeModifyCallback(DeviceBespokeAddActivity deviceBespokeAddActivity, ModifierBespokeRequest modifierBespokeRequest) {
        this.activity = deviceBespokeAddActivity;
        this.request = modifierBespokeRequest;
    }

    @Override
    public ResponseBean<BaseLambdaResultInfo> sendRequest() {
        return RobotCloud.updateBespoke(this.request);
    }

    @Override
    public void onSuccess(ResponseBean<BaseLambdaResultInfo> responseBean) {
        // Same arguments as AddBespokeCallback, so add and edit end the same way.
        this.activity.finishIfColorValid(new int[]{1, 1}, 1);
    }

    @Override
    public void onFail(ResponseBean<BaseLambdaResultInfo> responseBean) {
        this.activity.finishIfColorValid(new int[]{1, 0}, 1);
    }
}
