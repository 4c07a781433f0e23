/*
 * Handles the steps of a Cognito forgot-password flow for the holder. The reset-code continuation
 * is parked on the holder until the code and new password are supplied. On success the outcome is
 * shown in a dialog and EventBean 8125 is posted on the default EventBus. On failure it is shown
 * in a toast and EventBean 8124 is posted, carrying the message text.
 */
package com.soltavan.roundball.mobile.userpools;

import android.util.Log;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ForgotPasswordContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.ForgotPasswordHandler;
import com.amazonaws.services.cognitoidentityprovider.model.CodeMismatchException;
import com.amazonaws.services.cognitoidentityprovider.model.InvalidParameterException;
import com.amazonaws.services.cognitoidentityprovider.model.InvalidPasswordException;
import com.soltavan.roundBall.R;
import com.soltavan.roundball.model.EventBean;

import app.shared.base.ui.dialog.DialogHelper;

import de.greenrobot.event.EventBus;

class ForgotPasswordListener implements ForgotPasswordHandler {
    final CognitoUserPoolHolder holder;

    ForgotPasswordListener(CognitoUserPoolHolder holder) {
        this.holder = holder;
    }

    @Override
    public void getResetCode(ForgotPasswordContinuation forgotPasswordContinuation) {
        // Nothing continues the task here; it stays paused until holder.forgotPasswordContinuation
        // is given the code and new password and continued.
        this.holder.forgotPasswordContinuation = forgotPasswordContinuation;
    }

    @Override
    public void onSuccess() {
        Log.d(CognitoUserPoolHolder.TAG, "Password change succeeded.");
        DialogHelper.showDialog(this.holder.activity, this.holder.activity.getString(R.string.title_activity_forgot_password), this.holder.activity.getString(R.string.password_change_success));
        EventBus.getDefault().post(new EventBean(8125));
    }

    @Override
    public void onFailure(Exception exc) {
        Log.e(CognitoUserPoolHolder.TAG, "Password change failed.", exc);
        // The generic failure text is the fallback and is replaced only for the three recognised
        // exception types; for example, a CodeMismatchException yields the invalid verification
        // code text.
        String string = this.holder.activity.getString(R.string.password_change_failed);
        if (exc instanceof InvalidParameterException) {
            string = this.holder.activity.getString(R.string.password_change_no_verification_failed);
        } else if (exc instanceof InvalidPasswordException) {
            string = this.holder.activity.getString(R.string.invalid_password);
        } else if (exc instanceof CodeMismatchException) {
            string = this.holder.activity.getString(R.string.invalid_verification_code);
        }
        this.holder.signInView.getToastView().show(string);
        EventBus.getDefault().post(new EventBean(8124, string));
    }
}
