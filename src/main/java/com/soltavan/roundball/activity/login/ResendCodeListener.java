/*
 * Sends the verification code again to the place-qualified phone and restarts the countdown.
 */
package com.soltavan.roundball.activity.login;

import android.view.View;

import lib.common.base.util.AppUtils;

class ResendCodeListener implements View.OnClickListener {
    final PwdCodeActivity activity;

    ResendCodeListener(PwdCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendCode(AppUtils.buildAccount(activity.phone, activity.place));   //发送验证码
        // Clearing pending messages first stops the old countdown chain, so only one runs. The new
        // chain starts from countdownSeconds with message code 100.
        activity.countdownHandler.removeCallbacksAndMessages(null);
        activity.countdownHandler.sendMessage(activity.countdownHandler.obtainMessage(100, activity.countdownSeconds));
    }
}
