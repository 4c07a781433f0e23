/*
 * Receives the callbacks of a Cognito user pool sign-in and works through the shared fields of its
 * CognitoUserPoolHolder. Credentials are read from holder.username and holder.password, and an MFA
 * request is handed to MFAActivity. The outcome goes to holder.resultsHandler. On success the
 * session and the sign-in form values are stored first. On failure the loading dialog is dismissed
 * and a toast is shown first.
 */
package com.soltavan.roundball.mobile.userpools;

import android.content.Intent;
import android.util.Log;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoDevice;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ChallengeContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.MultiFactorAuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.AuthenticationHandler;
import com.amazonaws.services.cognitoidentityprovider.model.NotAuthorizedException;
import com.amazonaws.services.cognitoidentityprovider.model.UserNotConfirmedException;
import com.amazonaws.services.cognitoidentityprovider.model.UserNotFoundException;
import com.soltavan.roundBall.R;

import app.util.AwsStatusManager;
import app.core.base.util.LoadingDialog;

class AuthenticationListener implements AuthenticationHandler {
    final CognitoUserPoolHolder holder;

    AuthenticationListener(CognitoUserPoolHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess(CognitoUserSession cognitoUserSession, CognitoDevice cognitoDevice) {
        Log.i(CognitoUserPoolHolder.TAG, "Logged in. " + cognitoUserSession.getIdToken());
        // The session is stored before the handler is called so the handler can read it from the
        // holder. It is stored even when no handler is set.
        this.holder.userSession = cognitoUserSession;
        if (this.holder.resultsHandler != null) {
            // Form values are saved only when a sign-in view is attached, but the handler is
            // notified either way.
            if (holder.signInView != null) {
                AwsStatusManager.getInstance().putString("place_num", holder.signInView.getPlaceNum().getText().toString());
                AwsStatusManager.getInstance().putString("loginName", holder.signInView.getEnteredUserName());
                AwsStatusManager.getInstance().putString("password", holder.signInView.getEnteredPassword());
                AwsStatusManager.getInstance().putString("place_name", holder.signInView.getPlaceText().getText().toString());
            }
            this.holder.resultsHandler.onSuccess(this.holder);
        }
    }

    @Override
    public void getAuthenticationDetails(AuthenticationContinuation authenticationContinuation, String str) {
        // Both credentials must already be on the holder, as LoginClickListener sets them before
        // it starts the session request. If either is null, the continuation is never continued.
        if (this.holder.username != null && this.holder.password != null) {
            authenticationContinuation.setAuthenticationDetails(new AuthenticationDetails(this.holder.username, this.holder.password, null));
            authenticationContinuation.continueTask();
        }
    }

    @Override
    public void getMFACode(MultiFactorAuthenticationContinuation multiFactorAuthenticationContinuation) {
        // The continuation is kept on the holder so that whatever handles the MFAActivity result,
        // under request code 10652, can set the code on it and continue.
        this.holder.mfaContinuation = multiFactorAuthenticationContinuation;
        this.holder.activity.startActivityForResult(new Intent(this.holder.context, MFAActivity.class), 10652);
    }

    @Override
    public void authenticationChallenge(ChallengeContinuation challengeContinuation) {
        throw new UnsupportedOperationException("Not supported in this sample.");
    }

    @Override
    public void onFailure(Exception exc) {
        Log.e(CognitoUserPoolHolder.TAG, "Failed to login.", exc);
        // This case returns early, so resultsHandler.onError is not called for it.
        if (exc instanceof UserNotConfirmedException) {
            LoadingDialog.dismiss();
            this.holder.signInView.getToastView().show(R.string.user_does_not_exist);
            return;
        }
        String string;
        // Only a missing user gets its own text; a not-authorized error and every other exception
        // share the incorrect username or password message.
        if (exc instanceof UserNotFoundException) {
            string = this.holder.activity.getString(R.string.user_does_not_exist);
        } else if (exc instanceof NotAuthorizedException) {
            string = this.holder.activity.getString(R.string.incorrect_username_or_password);
        } else {
            string = this.holder.activity.getString(R.string.incorrect_username_or_password);
        }
        LoadingDialog.dismiss();
        // The toast and the error callback need a results handler, while the dialog dismissal
        // above happens regardless.
        if (this.holder.resultsHandler != null) {
            this.holder.signInView.getToastView().show(string);
            this.holder.resultsHandler.onError(this.holder, exc);
        }
    }
}
