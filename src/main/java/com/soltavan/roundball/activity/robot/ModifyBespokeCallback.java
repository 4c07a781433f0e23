/*
 * Sends a changed bespoke entry for DeviceBespokeActivity through RobotCloud.updateBespoke. Only
 * failure gets a visible response: the loading dialog is dismissed and an error toast is shown.
 */
package com.soltavan.roundball.activity.robot;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.model.ResponseBean;
import com.soltavan.roundball.model.lambda.BaseLambdaResultInfo;
import com.soltavan.roundball.model.lambda.ModifierBespokeRequest;

import lib.common.base.net.ResponseCallback;
import app.core.base.util.LoadingDialog;
import lib.common.base.util.ToastUtils;
import app.aws.RobotCloud;

class ModifyBespokeCallback extends ResponseCallback<BaseLambdaResultInfo> {
    final DeviceBespokeActivity activity;
    final ModifierBespokeRequest request;

    ModifyBespokeCallback(DeviceBespokeActivity deviceBespokeActivity, ModifierBespokeRequest modifierBespokeRequest) {
        this.activity = deviceBespokeActivity;
        this.request = modifierBespokeRequest;
    }

    @Override
    public ResponseBean<BaseLambdaResultInfo> sendRequest() {
        return RobotCloud.updateBespoke(this.request);
    }

    /**
     * Success does nothing here. The list and the dialog are left as they are.
     */
    @Override
    public void onSuccess(ResponseBean<BaseLambdaResultInfo> responseBean) {
    }

    @Override
    public void onFail(ResponseBean<BaseLambdaResultInfo> responseBean) {
        // The failure toast uses the shared thisActivity reference as its context.
        LoadingDialog.dismiss();
        ToastUtils.show(this.activity.thisActivity, R.string.toast_hand_error);
    }
}
