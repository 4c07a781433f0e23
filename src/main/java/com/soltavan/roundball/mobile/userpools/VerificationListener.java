/*
 * Handles the result of resending a sign-up confirmation code. On success, the holder's sign-up
 * confirmation step is started. On failure, and only when a results handler is set, an error
 * dialog with the formatted exception is shown before the handler's onError is called.
 */
package com.soltavan.roundball.mobile.userpools;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserCodeDeliveryDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.VerificationHandler;
import com.soltavan.roundBall.R;

import app.shared.base.ui.dialog.DialogHelper;

class VerificationListener implements VerificationHandler {
    final CognitoUserPoolHolder holder;

    VerificationListener(CognitoUserPoolHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess(CognitoUserCodeDeliveryDetails cognitoUserCodeDeliveryDetails) {
        this.holder.startSignUpConfirmation();
    }

    @Override
    public void onFailure(Exception exc) {
        if (this.holder.resultsHandler != null) {
            DialogHelper.showDialog(this.holder.activity, this.holder.activity.getString(R.string.title_activity_sign_in), this.holder.activity.getString(R.string.login_failed) + "\nUser was not verified and resending confirmation code failed.\n" + CognitoUserPoolHolder.formatException(exc));
            this.holder.resultsHandler.onError(this.holder, exc);
        }
    }
}
