/*
 * Runs the account check behind PwdAccountActivity's next button. sendRequest combines the
 * username with the selected place and checks it as a phone number when loginType is 0, or as an
 * account otherwise. On success the code page opens with the returned object, and every way the
 * request ends re-enables nextButton.
 */
package com.soltavan.roundball.activity.login;

import android.content.Context;

import com.soltavan.roundball.model.ResponseBean;

import lib.common.base.net.ResponseCallback;
import lib.common.base.util.AppUtils;
import lib.common.base.util.ToastUtils;
import app.common.core.util.api.AudioRouter;

class PwdAccountRequest extends ResponseCallback<String> {

    final PwdAccountActivity activity;
    final String username;

    PwdAccountRequest(PwdAccountActivity activity, Context context, String loadingMessage, boolean cancelOnDismiss, String username) {
        super(context, loadingMessage, cancelOnDismiss);
        this.activity = activity;
        this.username = username;
    }

    @Override
    protected void onDismissDo() {
        activity.nextButton.setEnabled(true);
    }

    @Override
    public void onFail(ResponseBean<String> response) {
        // loginType 0 reports the failure as a toast; any other value shows it as a dialog.
        if (activity.loginType == 0) {
            new ToastUtils().showErrorToast(activity.thisActivity, response);
        } else {
            new ToastUtils().showErrorDialog(activity.thisActivity, response);
        }
        activity.nextButton.setEnabled(true);
    }

    @Override
    public void onSuccess(ResponseBean<String> responseInfo) {
        // openCodePage gets the username as typed, not the place-qualified account, together with
        // the object from the response.
        activity.openCodePage(username, responseInfo.getObject());
        activity.nextButton.setEnabled(true);
    }

    @Override
    public ResponseBean<String> sendRequest() {
        if (activity.loginType == 0) {
            return new AudioRouter().checkPhone(AppUtils.buildAccount(username, activity.place));
        } else {
            return new AudioRouter().checkAccount(AppUtils.buildAccount(username, activity.place));
        }
    }

}
