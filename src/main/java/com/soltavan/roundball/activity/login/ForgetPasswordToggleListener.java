/*
 * Switches how PwdForgetActivity's password field is shown on each click, swapping its label text
 * and input type according to the activity's passwordVisible flag.
 */
package com.soltavan.roundball.activity.login;

import android.text.InputType;
import android.view.View;

import com.soltavan.roundBall.R;

class ForgetPasswordToggleListener implements View.OnClickListener{
    ForgetPasswordToggleListener(PwdForgetActivity activity) {
        this.activity = activity;
    }

    final PwdForgetActivity activity;

    @Override
    public void onClick(View v) {
        if(activity.passwordVisible){
            activity.showPasswordText.setText(R.string.pwdOver_hint);
            activity.passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            activity.showPasswordText.setText(R.string.pwdOver_show);
            activity.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // Changing the input type can move the cursor, so it is put back after the last character.
        activity.passwordEdit.setSelection(activity.passwordEdit.getText().length());
        // The flag is flipped last, so each branch above is chosen from its value before the
        // click.
        activity.passwordVisible = !activity.passwordVisible;
    }
}
