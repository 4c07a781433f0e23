/*
 * Lets the keyboard submit the login form: a Done action or an Enter key event hides the keyboard
 * and starts LoginActivity's login attempt.
 */
package com.soltavan.roundball.activity.login;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
* IME action listener for login activity.
*/
class LoginEditorActionListener implements TextView.OnEditorActionListener {

    final LoginActivity activity;

    LoginEditorActionListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
        // keyEvent is null for plain IME actions, so it is checked before its key code is read.
        // Returning true marks the action as consumed.
        if(actionId == EditorInfo.IME_ACTION_DONE || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            activity.hideKeyboard();
            activity.attemptLogin();
            return true;
        }
        return false;
    }

}
