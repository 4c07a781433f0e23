/*
 * Finishes LoginActivity when the view it is attached to is clicked, so the user leaves the login
 * screen.
 */
package com.soltavan.roundball.activity.login;

import android.view.View;

/**
* Listener for login back button.
*/
class LoginBackClickListener implements View.OnClickListener {

    final LoginActivity activity;

    LoginBackClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }

}
