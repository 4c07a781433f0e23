/*
 * Runs one bind call: sendRequest does the network work, and whichever of onSuccess or onFail
 * follows closes the shared loading dialog before the activity's result dialog appears.
 */
package com.soltavan.roundball.activity.deploy;

import com.soltavan.roundball.model.ResponseBean;
import com.soltavan.roundball.model.lambda.BaseLambdaResultInfo;

import app.aws.RobotCloud;
import app.core.base.util.LoadingDialog;
import lib.common.base.net.ResponseCallback;

/**
 * Binds the scanned cloud device to the signed-in user, then shows the added or the failed
 * dialog.
 */
class BarcodeScan3AddDeviceRequest extends ResponseCallback<BaseLambdaResultInfo> {
    final BarcodeScan3Activity activity;
    final String thingName;

    BarcodeScan3AddDeviceRequest(BarcodeScan3Activity activity, String thingName) {
        this.activity = activity;
        this.thingName = thingName;
    }

    @Override
    public ResponseBean<BaseLambdaResultInfo> sendRequest() {
        // thingName is the scanned text captured when this request was built, so a later scan
        // needs a new request.
        return RobotCloud.bindSetTopBox(thingName);
    }

    @Override
    public void onSuccess(ResponseBean<BaseLambdaResultInfo> response) {
        // The loading dialog is dismissed on both paths, so the spinner is closed whatever the
        // outcome.
        LoadingDialog.dismiss();
        activity.showConfirmDialog();
    }

    @Override
    public void onFail(ResponseBean<BaseLambdaResultInfo> response) {
        LoadingDialog.dismiss();
        // A failed bind offers a rescan instead of ending the screen.
        activity.showRescanDialog();
    }
}
