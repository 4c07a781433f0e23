/*
 * On click, validates the sign-in form and, if it passes, starts a Cognito session request for the
 * entered user, with callbacks going to holder.authenticationHandler. The lowercased username and
 * the password are stored on the holder first so the authentication handler can supply them when
 * asked.
 */
package com.soltavan.roundball.mobile.userpools;

import android.view.View;

import com.soltavan.roundBall.R;

import app.core.base.util.LoadingDialog;
import app.core.base.util.Logger;

class LoginClickListener implements View.OnClickListener {
    final CognitoUserPoolHolder holder;

    LoginClickListener(CognitoUserPoolHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        this.holder.username = this.holder.signInView.getEnteredUserName().toLowerCase();
        this.holder.password = this.holder.signInView.getEnteredPassword();
        this.holder.countryText.getText().toString();
        this.holder.phoneText.getText().toString();
        // The checks stop at the first failure: an empty username, then a password under 8
        // characters. For example, a 7-character password shows the length toast and nothing is
        // sent.
        if (this.holder.username.length() < 1) {
            this.holder.signInView.getToastView().show(R.string.login_by_phone_or_emil);
        } else if (this.holder.password.length() < 8) {
            this.holder.signInView.getToastView().show(R.string.password_length_validation_failed);
        } else {
            LoadingDialog.show(this.holder.activity, this.holder.context.getResources().getString(R.string.process_hand), true, false);
            this.holder.beforeSignIn();

            Logger.debug("登陆账号：" + this.holder.username, " \n登陆密码： ******");

            this.holder.cognitoUserPool.getUser(this.holder.username).getSessionInBackground(this.holder.authenticationHandler);
        }
    }
}
