/*
 * Handles the result of confirming a sign-up code. It posts EventBean 8126 on the default EventBus
 * with an intent whose "intent_bl" extra is true on success and false on failure. On success with
 * a sign-in view attached, it swaps the sign-up link for the forgot-password link and sign-in
 * button, then clicks that button programmatically.
 */
package com.soltavan.roundball.mobile.userpools;

import android.content.Intent;
import android.view.View;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.GenericHandler;
import com.soltavan.roundball.model.EventBean;

import app.core.base.util.Logger;

import de.greenrobot.event.EventBus;

class ConfirmListener implements GenericHandler {
    final CognitoUserPoolHolder holder;

    ConfirmListener(CognitoUserPoolHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
        Logger.info(CognitoUserPoolHolder.TAG, "Confirmed.");
        // Without a sign-in view, success posts no event at all, whereas failure always posts one.
        if (this.holder.signInView != null) {

            Intent intent = new Intent();
            intent.putExtra("intent_bl", true);
            EventBus.getDefault().post(new EventBean(8126, intent));


            this.holder.signInView.getSignUpTextView().setVisibility(View.GONE);
            this.holder.signInView.getForgotPasswordTextView().setVisibility(View.VISIBLE);
            this.holder.signInView.getSignInButton().setVisibility(View.VISIBLE);
            this.holder.signInView.getSignInButton().performClick();

        }

    }

    @Override
    public void onFailure(Exception exc) {

        Logger.error(CognitoUserPoolHolder.TAG, "Failed to confirm user.", exc);

        Intent intent = new Intent();
        intent.putExtra("intent_bl", false);
        EventBus.getDefault().post(new EventBean(8126, intent));

    }
}
