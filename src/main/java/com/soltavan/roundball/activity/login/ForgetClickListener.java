/*
 * Forwards any click on the view it is attached to to PwdForgetActivity.submitNewPassword.
 */
package com.soltavan.roundball.activity.login;

import android.view.View;

class ForgetClickListener implements View.OnClickListener {
    ForgetClickListener(PwdForgetActivity activity) {
        this.activity = activity;
    }

    final PwdForgetActivity activity;

    @Override
    public void onClick(View v) {
        activity.submitNewPassword();
    }
}
