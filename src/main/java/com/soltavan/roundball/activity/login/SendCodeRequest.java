/*
 * Asks the server to send a verification code: PwdCodeActivity.type 0 selects sendRegisterCode,
 * and any other value selects sendResetCode. Success needs no action. On failure it shows the
 * error toast that matches the type and resets the activity's resend controls.
 */
package com.soltavan.roundball.activity.login;

import android.content.Context;

import com.soltavan.roundball.model.ResponseBean;

import lib.common.base.net.ResponseCallback;
import lib.common.base.util.AppUtils;
import lib.common.base.util.ToastUtils;
import app.common.core.util.api.AudioRouter;

class SendCodeRequest extends ResponseCallback<String> {
    SendCodeRequest(PwdCodeActivity activity, Context context, String msg, boolean cancelable, String code) {
        super(context, msg, cancelable);
        this.activity = activity;
        this.code = code;
    }

    final String code;
    final PwdCodeActivity activity;

    @Override
    public ResponseBean<String> sendRequest() {
        if (activity.type == 0) {
            return new AudioRouter().sendRegisterCode(code);
        } else {
            return new AudioRouter().sendResetCode(code);
        }
    }

    @Override
    public void onSuccess(ResponseBean<String> bean) {
    }

    @Override
    public void onFail(ResponseBean<String> bean) {
        if (activity.type == 0) {
            new ToastUtils().showRegisterCodeFail(activity.thisActivity, bean);
        } else {
            new ToastUtils().showResetCodeFail(activity.thisActivity, bean);
        }
        // After a failed send, the resend text is enabled again and the countdown handler is
        // reset.
        activity.resendText.setEnabled(true);
        // Passing null removes every pending message and runnable. Nothing queued earlier is
        // handled after the new message 100, whose obj is the Integer 0.
        activity.countdownHandler.removeCallbacksAndMessages(null);
        activity.countdownHandler.sendMessage(activity.countdownHandler.obtainMessage(100, 0));
    }
}
