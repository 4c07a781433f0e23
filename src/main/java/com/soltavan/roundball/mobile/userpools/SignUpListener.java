/*
 * Receives the outcome of a Cognito sign-up and always dismisses the loading dialog first. A user
 * who needs no further confirmation gets a success toast. Otherwise the holder's sign-up
 * confirmation step is started. Failures become a toast whose text is chosen by exception type.
 */
package com.soltavan.roundball.mobile.userpools;

import android.util.Log;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUser;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserCodeDeliveryDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.SignUpHandler;
import com.amazonaws.services.cognitoidentityprovider.model.InvalidParameterException;
import com.amazonaws.services.cognitoidentityprovider.model.InvalidPasswordException;
import com.amazonaws.services.cognitoidentityprovider.model.UsernameExistsException;
import com.soltavan.roundBall.R;

import app.core.base.util.LoadingDialog;

class SignUpListener implements SignUpHandler {
    final CognitoUserPoolHolder holder;

    SignUpListener(CognitoUserPoolHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess(CognitoUser cognitoUser, boolean z, CognitoUserCodeDeliveryDetails cognitoUserCodeDeliveryDetails) {
        LoadingDialog.dismiss();
        // This flag is the SDK's sign-up confirmation state: true means the user is already
        // confirmed, and false means a confirmation code still has to be entered.
        if (z) {
            Log.d(CognitoUserPoolHolder.TAG, "Signed up. User ID = " + cognitoUser.getUserId());
            this.holder.signInView.getToastView().show(R.string.sign_up_success);
        } else {
            Log.w(CognitoUserPoolHolder.TAG, "Additional confirmation for sign up.");
            this.holder.startSignUpConfirmation();
        }
    }

    @Override
    public void onFailure(Exception exc) {
        LoadingDialog.dismiss();
        Log.e(CognitoUserPoolHolder.TAG, "Sign up failed.", exc);
        Log.e(CognitoUserPoolHolder.TAG, "Sign up failed.", exc);
        // The generic sign-up failure text is the fallback; for example, an
        // InvalidParameterException is shown as an invalid username.
        String string = this.holder.activity.getString(R.string.sign_up_failed);
        if (exc instanceof UsernameExistsException) {
            string = this.holder.activity.getString(R.string.an_account_already_exits);
        } else if (exc instanceof InvalidParameterException) {
            string = this.holder.activity.getString(R.string.username_invalid);
        } else if (exc instanceof InvalidPasswordException) {
            string = this.holder.activity.getString(R.string.invalid_password);
        }
        this.holder.signInView.getToastView().show(string);
    }
}
