/*
 * Only afterTextChanged does any work: after any edit to the watched field, a non-empty password
 * field is emptied, and a null passwordEdit is skipped.
 */
package com.soltavan.roundball.activity.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the account field of the login screen: a password typed for another account is
 * cleared when the account changes.
 */
class RobotUpgradePresenter implements TextWatcher {

    final LoginActivity activity;

    RobotUpgradePresenter(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The length check avoids calling setText, and firing the password field's text watchers,
        // when there is nothing to clear.
        if (activity.passwordEdit != null && activity.passwordEdit.length() > 0) {
            activity.passwordEdit.setText("");
        }
    }
}
