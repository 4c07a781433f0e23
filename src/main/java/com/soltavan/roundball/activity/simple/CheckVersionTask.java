/*
 * Asks the cloud service whether a newer app version exists and reports the answer to the listener
 * held by a VersionChecker. sendRequest fills in the request from stored login data and the
 * running app version, then calls RobotCloud. The ResponseCallback base decides whether the
 * returned ResponseBean goes to onSuccess or onFail. Both callbacks only forward the bean to the
 * owner's callback.
 */
package com.soltavan.roundball.activity.simple;

import com.soltavan.roundball.configs.TApplication;
import com.soltavan.roundball.model.ResponseBean;
import com.soltavan.roundball.model.lambda.CheckVersionResponse;
import com.soltavan.roundball.model.lambda.UpVersionRequestInfo;

import lib.common.base.net.ResponseCallback;
import app.util.AwsStatusManager;
import app.common.core.util.VersionUtils;
import app.aws.RobotCloud;

class CheckVersionTask extends ResponseCallback<CheckVersionResponse> {
    /**
     * Its callback field is read when each result arrives, not when the task is created, so a
     * later change to that field is seen here.
     */
    final VersionChecker owner;
    final UpVersionRequestInfo requestInfo;

    CheckVersionTask(VersionChecker owner, UpVersionRequestInfo requestInfo) {
        this.owner = owner;
        this.requestInfo = requestInfo;
    }

    @Override
    public void onFail(ResponseBean<CheckVersionResponse> result) {
        // With no listener set, the failure is dropped silently.
        if (owner.callback != null)
            owner.callback.onVersionCheckFailed(result);
    }

    @Override
    public void onSuccess(ResponseBean<CheckVersionResponse> result) {
        if (owner.callback != null)
            owner.callback.onVersionChecked(result);
    }

    @Override
    public ResponseBean<CheckVersionResponse> sendRequest() {
        // Missing keys come back as empty strings, so the request is still sent, with a blank
        // account or area code.
        String account = AwsStatusManager.getInstance().getString("loginName", "");
        String områder = AwsStatusManager.getInstance().getString("place_num", "");

        // These setters change the caller's requestInfo object itself, so any fields the caller
        // set earlier are kept or overwritten here.
        requestInfo.setArea_Code(områder);
        requestInfo.setUser_Account(account);
        requestInfo.setAPP_Type("android");
        requestInfo.setAPP_Version(VersionUtils.getVersionName(TApplication.getAppContext()));
        return RobotCloud.checkVersion(requestInfo);
    }
}
