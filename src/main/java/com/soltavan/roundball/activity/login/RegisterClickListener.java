/*
 * Forwards any click on the view it is attached to to PwdRegisterActivity.submit.
 */
package com.soltavan.roundball.activity.login;

import android.view.View;

class RegisterClickListener implements View.OnClickListener {
    RegisterClickListener(PwdRegisterActivity activity) {
        this.activity = activity;
    }

    final PwdRegisterActivity activity;

    @Override
    public void onClick(View v) {
        activity.submit();
    }
}
