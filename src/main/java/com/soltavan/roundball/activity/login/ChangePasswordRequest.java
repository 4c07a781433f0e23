/*
 * Runs the password reset for PwdForgetActivity: sendRequest sends the account built from the
 * activity's phone and place, the new password from passwordEdit and the stored verifyCode, and
 * the result is handled by onSuccess or onFail. On success it shows a toast, posts EventBean 2002
 * on the default EventBus and finishes the activity.
 */
package com.soltavan.roundball.activity.login;

import android.content.Context;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.model.EventBean;
import com.soltavan.roundball.model.ResponseBean;

import lib.common.base.net.ResponseCallback;
import lib.common.base.util.AppUtils;
import lib.common.base.util.ToastUtils;
import app.common.core.util.api.AudioRouter;

import de.greenrobot.event.EventBus;

class ChangePasswordRequest  extends ResponseCallback<String> {
    ChangePasswordRequest(PwdForgetActivity activity, Context context, String dialog, boolean cancelable) {
        super(context, dialog, cancelable);
        this.activity = activity;
    }

    final PwdForgetActivity activity;

    @Override
    public ResponseBean<String> sendRequest() {
        // The password is read from passwordEdit when sendRequest runs, not when this object is
        // built.
        return new AudioRouter().resetPassword(AppUtils.buildAccount(activity.phone, activity.place),
                activity.passwordEdit.getText().toString(), activity.verifyCode);
    }

    @Override
    public void onSuccess(ResponseBean<String> bean) {
        ToastUtils.showToast(activity.thisActivity, activity.getString(R.string.toast_change_password_success));
        EventBus.getDefault().post(new EventBean(2002));
        activity.finish();
    }

    @Override
    public void onFail(ResponseBean<String> bean) {
        new ToastUtils().showResetPasswordFail(activity.thisActivity, bean);
    }
}
