/*
 * Callback for sending DeployWifiActivity's version request. It acts only when success is not
 * TRUE, so a successful send leaves the loading dialog open.
 */
package com.soltavan.roundball.activity.deploy;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.xmpp.callback.ResultCallback;

import app.core.base.util.LoadingDialog;
import lib.common.base.util.ToastUtils;

/**
 * Sending the version request: if it cannot be sent, the wait ends with a toast.
 */
class VersionQueryCallback implements ResultCallback<Object> {
    final DeployWifiActivity activity;

    VersionQueryCallback(DeployWifiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Boolean success, Object result) {
        // Boolean.TRUE.equals treats a null success like false instead of throwing while unboxing.
        if (!Boolean.TRUE.equals(success)) {
            LoadingDialog.dismiss();
            ToastUtils.show(activity.thisActivity, R.string.toast_network_not_good);
        }
    }
}
