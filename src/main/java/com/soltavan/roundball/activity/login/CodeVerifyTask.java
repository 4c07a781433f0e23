/*
 * Checks an entered code for the account built from the activity's phone and place. A passing code
 * moves PwdCodeActivity on through openNextPage with that code, and a failing one is shown through
 * showCodeError.
 */
package com.soltavan.roundball.activity.login;

import android.content.Context;

import com.soltavan.roundball.model.ResponseBean;

import lib.common.base.net.ResponseCallback;
import lib.common.base.util.AppUtils;
import lib.common.base.util.ToastUtils;
import app.common.core.util.api.AudioRouter;

class CodeVerifyTask extends ResponseCallback<String> {
    CodeVerifyTask(PwdCodeActivity activity, Context context, String dialog, boolean cancelable, String code) {
        super(context, dialog, cancelable);
        this.activity = activity;
        this.code = code;
    }

    final String code;
    final PwdCodeActivity activity;

    @Override
    public ResponseBean<String> sendRequest() {
        return new AudioRouter().verifyCode(AppUtils.buildAccount(activity.phone, activity.place), code);
    }

    @Override
    public void onSuccess(ResponseBean<String> bean) {
        activity.openNextPage(code);
    }

    @Override
    public void onFail(ResponseBean<String> bean) {
        // ToastUtils.getErrorMessage turns the failed ResponseBean into text, which the activity
        // shows in its own way rather than as a plain toast.
        activity.showCodeError(ToastUtils.getErrorMessage(activity.thisActivity, bean));
    }
}
