/*
 * Shares a robot with the chosen family contacts as a background request: sendRequest builds and
 * sends it, while onSuccess and onFail handle the outcome. For a robot flagged as AWS only the
 * first list entry is shared, through the activity's shareWithUser. Otherwise the whole list goes
 * to IdentityRequest.shareRobot together with the robot name. Success closes the activity with
 * RESULT_OK; failure shows a dialog and leaves the activity open.
 */
package com.soltavan.roundball.activity.robot;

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

class RobotAddFamilyTask extends ResponseCallback<String> {
    final RobotAddFamilyActivity activity;
    /**
     * Raw list: on the AWS path element 0 is cast to String, so there the list must hold at least
     * one String identifier.
     */
    final List contacts;

    RobotAddFamilyTask(RobotAddFamilyActivity act, Context context, String requestTag, boolean loading, List list) {
        super(context, requestTag, loading);
        activity = act;
        contacts = list;
    }

    @Override
    public void onFail(ResponseBean<String> responseBean) {
        ConfirmDialog2 dialog = new ConfirmDialog2(activity.thisActivity);
        dialog.setTitle(activity.getString(R.string.robotAddFamily_add_no)).init().show();
    }

    @Override
    public void onSuccess(ResponseBean<String> responseBean) {
        Logger.debug("添加结果成功", responseBean.getObject());
        ToastUtils.show(activity.thisActivity, R.string.robotAddFamily_add_yes);
        // RESULT_OK is set before finish so the launching screen learns that the share went
        // through.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public ResponseBean<String> sendRequest() {
        if (activity.robotInfo.getIsAwsRobot()) {
            // Only element 0 is shared on this path; e.g. with three contacts chosen, only the
            // first gets the robot.
            ResponseBean<String> response = activity.shareWithUser((String) contacts.get(0));
            Logger.debug("添加结果", response.getObject());
            return response;
        }

        IdentityRequest request = new IdentityRequest();
        return request.shareRobot(activity.robotName, contacts);
    }
}
