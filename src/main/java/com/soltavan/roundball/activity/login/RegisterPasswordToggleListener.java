/*
 * Does the same show/hide switch for PwdRegisterActivity, driven by its ready flag and
 * passwordToggle label; the flag is read first and flipped at the end, so each click takes the
 * other branch next time.
 */
package com.soltavan.roundball.activity.login;

import android.text.InputType;
import android.view.View;

import com.soltavan.roundBall.R;

class RegisterPasswordToggleListener implements View.OnClickListener {
    RegisterPasswordToggleListener(PwdRegisterActivity activity) {
        this.activity = activity;
    }

    final PwdRegisterActivity activity;

    @Override
    public void onClick(View v) {
        if(activity.ready){
            activity.passwordToggle.setText(R.string.pwdOver_hint);
            activity.passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            activity.passwordToggle.setText(R.string.pwdOver_show);
            activity.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // Puts the cursor back after the last character once the input type has changed.
        activity.passwordEdit.setSelection(activity.passwordEdit.getText().length());
        activity.ready = !activity.ready;
    }
}
