/*
 * Handles the send result of the user check: success does nothing here, and a failed result ends
 * the wait and continues with checkVersion.
 */
package com.soltavan.roundball.activity.deploy;

import com.soltavan.roundball.xmpp.callback.ResultCallback;

import app.core.base.util.LoadingDialog;

/**
 * Sending the user check: if it cannot be sent, the deploy goes on without it, as when offline.
 */
class DeployRetryCallback implements ResultCallback<Object> {
    final DeployActivity activity;

    DeployRetryCallback(DeployActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Boolean success, Object result) {
        // Boolean.TRUE.equals treats a null success like false.
        if (!Boolean.TRUE.equals(success)) {
            LoadingDialog.dismiss();
            activity.checkVersion();
        }
    }
}
