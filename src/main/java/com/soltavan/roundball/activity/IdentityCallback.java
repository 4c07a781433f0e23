/*
 * Fetches the AWS identity for BaseActivity.fetchIdentity. sendRequest calls IdentityRequest.
 * onSuccess replaces the stored identity and clears the activity's identityRefreshing flag. onFail
 * does nothing.
 */
package com.soltavan.roundball.activity;

import com.soltavan.roundball.model.IdentityInfo;
import com.soltavan.roundball.model.ResponseBean;

import lib.common.base.net.ResponseCallback;
import app.util.AwsStatusManager;
import app.aws.AwsServiceManager;
import lib.common.base.util.request.IdentityRequest;

class IdentityCallback extends ResponseCallback<IdentityInfo> {
    final BaseActivity activity;

    IdentityCallback(final BaseActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public ResponseBean<IdentityInfo> sendRequest() {
        return new IdentityRequest().getIdentity();
    }

    @Override
    public void onFail(ResponseBean<IdentityInfo> responseBean) {

    }

    @Override
    public void onSuccess(ResponseBean<IdentityInfo> responseBean) {
        // 释放AmazonClient
        AwsServiceManager.releaseAwsClients(false);
        // 保存本次获得的身份信息
        IdentityInfo identityInfo = responseBean.getObject();
        // The old clients are released before the new identity is saved, and
        // AwsServiceManager.getInstance is called only after it is saved.
        AwsStatusManager.getInstance().setIdentityInfo(identityInfo);

        AwsServiceManager.getInstance();
        activity.identityRefreshing = false;
    }
}
