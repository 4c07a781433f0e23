/*
 * Adds accounts to a robot's family through a background request and reports the result on the
 * add-family screen. For a robot flagged as an AWS robot, only the first account is shared,
 * through the activity's shareDeviceToUser. For any other robot, the whole list goes to
 * IdentityRequest.addFamily under the activity's userAccount. Success shows a toast, sets
 * RESULT_OK and finishes the screen; failure keeps the screen open behind a confirm dialog.
 */
package com.soltavan.roundball.activity.simple;

import android.app.Activity;
import android.content.Context;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.model.ResponseBean;
import com.soltavan.roundball.view.dialog.ConfirmDialog2;

import lib.common.base.net.ResponseCallback;
import app.core.base.util.Logger;
import lib.common.base.util.ToastUtils;
import lib.common.base.util.request.IdentityRequest;

import java.util.List;

class AddFamilyCallback extends ResponseCallback<String> {
    final SRobotAddFamilyActivity activity;
    final List accounts;

    AddFamilyCallback(SRobotAddFamilyActivity activity, Context context, String message, boolean showProgress, List accounts) {
        super(context, message, showProgress);
        this.activity = activity;
        this.accounts = accounts;
    }

    @Override
    public void onFail(ResponseBean<String> response) {
        new ConfirmDialog2(activity.thisActivity)
                .setContent(activity.getString(R.string.robotAddFamily_add_no))
                .create().show();
    }

    @Override
    public void onSuccess(ResponseBean<String> response) {
        Logger.d("添加结果成功",response.getObject());

        ToastUtils.show(activity.thisActivity, R.string.robotAddFamily_add_yes);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public ResponseBean<String> sendRequest() {
        if (activity.robotInfo.getIsAwsRobot()) {
            // Only accounts.get(0) is sent on this path, so the caller must pass a non-empty list;
            // an empty list throws IndexOutOfBoundsException here.
            ResponseBean result = activity.shareDeviceToUser((String) accounts.get(0));

            Logger.d("添加结果",(String) result.getObject());

            return result;
        }
        return new IdentityRequest().addFamily(activity.userAccount, accounts);
    }
}
