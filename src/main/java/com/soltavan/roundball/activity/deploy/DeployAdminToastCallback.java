/*
 * Handles the send result of the version request: on success the loading dialog stays up for the
 * reply; on failure it closes and a network toast is shown instead of continuing.
 */
package com.soltavan.roundball.activity.deploy;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.xmpp.callback.ResultCallback;

import app.core.base.util.LoadingDialog;
import lib.common.base.util.ToastUtils;

/**
 * Sending the version request: if it cannot be sent, the wait ends with a toast.
 */
class DeployAdminToastCallback implements ResultCallback<Object> {
    final DeployAdminActivity activity;

    DeployAdminToastCallback(DeployAdminActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Boolean success, Object result) {
        // Boolean.TRUE.equals treats a null success as failure.
        if (!Boolean.TRUE.equals(success)) {
            LoadingDialog.dismiss();
            ToastUtils.show(activity.thisActivity, R.string.toast_network_not_good);
        }
    }
}
