/*
 * Exercises the sign-in screen's pool flows against STAND_IN, each test opening MySignInActivity
 * with the +49 country through openSignIn and polling toasts or started intents with waitFor.
 * signUp walks the form, the terms screen and its result back into the sign-in activity, and codes
 * the pool issues are read back with STAND_IN.codeFor. The reset test polls a private field of
 * CognitoUserPoolHolder by reflection to know when the pool has answered. It ends by checking what
 * AwsStatusManager keeps after sign-in.
 */
package com.soltavan.roundball;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.loginaws.PwdCodeActivity;
import com.soltavan.roundball.activity.mine.ProtocolActivity;
import com.soltavan.roundball.mobile.authUI.MySignInActivity;
import com.soltavan.roundball.mobile.userpools.CognitoUserPoolHolder;
import com.soltavan.roundball.view.CodeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.util.UUID;

import app.util.AwsStatusManager;
import core.app.base.config.cloud.AppConfigManager;

/**
 * Sign-up with the code the pool sends, then the SRP sign-in; a wrong password and an unknown user; sign-up errors
 * and an unconfirmed user; a forgotten password reset with the code the pool sends.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudSignInTest extends CloudTestSupport {

    @Test
    public void signUpConfirmAndSignIn() {
        // A fresh name that newUser never added, so the sign-up is what creates it in the pool;
        // the 8-character UUID slice keeps runs sharing STAND_IN apart.
        String user = "new-" + UUID.randomUUID().toString().substring(0, 8) + "@example.org";
        MySignInActivity signIn = openSignIn(true);
        signUp(signIn, user);

        // the pool sends a code; the code screen takes it and the app signs in
        Activity code = Robolectric.buildActivity(PwdCodeActivity.class, next(signIn, PwdCodeActivity.class)).setup().get();
        ((CodeView) code.findViewById(R.id.pwdCode_codeView)).setText(STAND_IN.codeFor(user));
        // openMain waits on intents started from signIn, not from the code screen, so the main
        // screen is expected to be started from the sign-in activity.
        openMain(signIn);
    }

    @Test
    public void wrongPasswordAndUnknownUserShowTheirMessages() {
        String user = newUser();
        MySignInActivity signIn = openSignIn(false);
        // The user exists and is confirmed, so only the password is wrong; the second attempt
        // keeps PASSWORD but prefixes the name so the pool has no such user.
        form(signIn).fill(user, "not-the-password");
        form(signIn).getSignInButton().performClick();
        shows(signIn, R.string.incorrect_username_or_password);

        form(signIn).fill("nobody-" + user, PASSWORD);
        form(signIn).getSignInButton().performClick();
        shows(signIn, R.string.user_does_not_exist);
    }

    @Test
    public void signUpErrorsAndUnconfirmedUser() {
        String user = "new-" + UUID.randomUUID().toString().substring(0, 8) + "@example.org";
        MySignInActivity signUp = openSignIn(true);
        signUp(signUp, user);
        // Waiting for PwdCodeActivity proves the first sign-up reached the pool and takes that
        // intent off the queue; the account stays unconfirmed.
        next(signUp, PwdCodeActivity.class); // the code is never entered
        // The same name again, now held unconfirmed by the pool, must be refused as already
        // existing.
        signUp(signUp, user);
        shows(signUp, R.string.an_account_already_exits);
        signUp(signUp, "nobody"); // neither an e-mail address nor, after +49, a phone number
        shows(signUp, R.string.username_invalid);

        MySignInActivity signIn = openSignIn(false);
        form(signIn).fill(user, PASSWORD);
        form(signIn).getSignInButton().performClick();
        shows(signIn, R.string.user_does_not_exist); // the app's message for an unconfirmed account
    }

    @Test
    public void forgottenPasswordResetWithTheCodeAndStoredAtSignIn() throws Exception {
        String user = newUser();
        MySignInActivity signIn = openSignIn(false);
        // An empty password: the forgot-password link acts on the name alone.
        form(signIn).fill(user, "");
        form(signIn).getForgotPasswordTextView().performClick();
        // the pool's answer leaves the holder the continuation the reset button completes
        Field reset = CognitoUserPoolHolder.class.getDeclaredField("forgotPasswordContinuation");
        reset.setAccessible(true);
        // The reflective get below fails if getAuthUser returns anything other than a
        // CognitoUserPoolHolder.
        Object holder = AppConfigManager.getInstance().getAuthUser();
        waitFor("the reset code", () -> {
            try {
                return reset.get(holder) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        EditText code = signIn.findViewById(R.id.signIn_edit_code);
        ((EditText) signIn.findViewById(R.id.signIn_edit_newPassword)).setText("new-secret-2");
        // A wrong code first: the later click with the right code only works if the continuation
        // outlives this failure.
        code.setText("12345");
        signIn.findViewById(R.id.signIn_btn_reset).performClick();
        shows(signIn, R.string.invalid_verification_code);

        code.setText(STAND_IN.codeFor(user));
        signIn.findViewById(R.id.signIn_btn_reset).performClick();
        // The reset section hiding is the only on-screen sign of success; the sign-in that follows
        // with the new password shows it reached the pool.
        waitFor("the reset form to close", () -> signIn.findViewById(R.id.signIn_ll_reset).getVisibility() == View.GONE);
        form(signIn).fill(user, "new-secret-2");
        form(signIn).getSignInButton().performClick();
        openMain(signIn);
        AwsStatusManager store = AwsStatusManager.getInstance();
        // place_num comes from the country openSignIn picked, and the stored password must be the
        // new one, not PASSWORD.
        assertEquals(asList("+49", user, "new-secret-2"), asList(store.getString("place_num", null),
                store.getString("loginName", null), store.getString("password", null)));
    }

    /** Fills the sign-up form and agrees on the terms screen it opens; the pool's answer follows. */
    private static void signUp(MySignInActivity signIn, String user) {
        form(signIn).fill(user, PASSWORD);
        form(signIn).getSignUpTextView().performClick();
        // The terms screen is built from the intent the sign-in screen started.
        Intent terms = next(signIn, ProtocolActivity.class);
        ProtocolActivity protocol = Robolectric.buildActivity(ProtocolActivity.class, terms).setup().get();
        protocol.findViewById(R.id.agree_protocol).performClick();
        // The terms screen's result code is handed back to the sign-in screen by hand, so it
        // continues as after the user agreed.
        Shadows.shadowOf(signIn).receiveResult(terms, Shadows.shadowOf(protocol).getResultCode(), null);
    }

    private static void shows(Activity signIn, int message) {
        // Matches the form's toast view text exactly; the message text also names what is awaited
        // if waitFor times out.
        waitFor(signIn.getString(message), () -> signIn.getString(message).equals(form(signIn).getToastView().getText().toString()));
    }
}
