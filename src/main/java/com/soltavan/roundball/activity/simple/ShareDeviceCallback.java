/*
 * Request callback for ShareDeviceActivity that shares the activity's robot with an account
 * through RobotCloud. Both outcomes dismiss the loading dialog first. Success shows a toast, sets
 * RESULT_OK and closes the screen; failure shows one of two error toasts and leaves the screen
 * open.
 */
package com.soltavan.roundball.activity.simple;

import android.app.Activity;
import android.widget.Toast;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.model.ResponseBean;
import com.soltavan.roundball.model.lambda.BaseLambdaResponse;

import lib.common.base.net.ResponseCallback;
import app.core.base.util.LoadingDialog;
import app.aws.RobotCloud;

class ShareDeviceCallback extends ResponseCallback<BaseLambdaResponse> {

    final ShareDeviceActivity activity;
    final String account;

    ShareDeviceCallback(ShareDeviceActivity activity, String account) {
        this.activity = activity;
        this.account = account;
    }

    @Override
    public void onFail(ResponseBean<BaseLambdaResponse> responseBean) {
        LoadingDialog.dismiss();
        // A fail reason containing "not registered" maps to the user-does-not-exist toast. A null
        // response object, or any other reason, falls to the generic share error. When the object
        // is present, getFail_Reason must be non-null.
        if(responseBean.getObject() != null && responseBean.getObject().getFail_Reason().contains("not registered")) {
            Toast.makeText(activity, R.string.toast_user_not_exist, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, R.string.share_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSuccess(ResponseBean<BaseLambdaResponse> responseBean) {
        LoadingDialog.dismiss();
        Toast.makeText(activity.thisActivity, R.string.share_complete, Toast.LENGTH_SHORT).show();
        // The result is set before finish, so the opening screen receives RESULT_OK.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public ResponseBean<BaseLambdaResponse> sendRequest() {
        return RobotCloud.shareThingToContact(activity.robotInfo, account);
    }

}
