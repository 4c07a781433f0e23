/*
 * Adds a bespoke entry through the cloud for DeviceBespokeAddActivity and reports the result back
 * to it. sendRequest passes the stored AddBespokeRequest to RobotCloud.addBespoke. onSuccess and
 * onFail both dismiss the loading dialog and then call finishIfColorValid with the same second
 * argument. The array's second element is the only difference: 1 after success, 0 after failure.
 */
package com.soltavan.roundball.activity.robot;

import com.soltavan.roundball.model.ResponseBean;
import com.soltavan.roundball.model.lambda.AddBespokeRequest;
import com.soltavan.roundball.model.lambda.BaseLambdaResultInfo;

import lib.common.base.net.ResponseCallback;
import app.core.base.util.LoadingDialog;
import app.aws.RobotCloud;

class AddBespokeCallback extends ResponseCallback<BaseLambdaResultInfo> {
    final DeviceBespokeAddActivity activity;
    final AddBespokeRequest request;

    AddBespokeCallback(DeviceBespokeAddActivity deviceBespokeAddActivity, AddBespokeRequest addBespokeRequest) {
        this.activity = deviceBespokeAddActivity;
        this.request = addBespokeRequest;
    }

    @Override
    public ResponseBean<BaseLambdaResultInfo> sendRequest() {
        return RobotCloud.addBespoke(this.request);
    }

    @Override
    public void onSuccess(ResponseBean<BaseLambdaResultInfo> responseBean) {
        LoadingDialog.dismiss();
        this.activity.finishIfColorValid(new int[]{1, 1}, 1);
    }

    @Override
    public void onFail(ResponseBean<BaseLambdaResultInfo> responseBean) {
        LoadingDialog.dismiss();
        this.activity.finishIfColorValid(new int[]{1, 0}, 1);
    }
}
