package com.soltavan.roundball;

import android.app.Activity;
import android.content.Intent;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.loginaws.PwdCodeActivity;
import com.soltavan.roundball.activity.mine.ProtocolActivity;
import com.soltavan.roundball.mobile.authUI.MySignInActivity;
import com.soltavan.roundball.view.CodeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.UUID;

/** Sign-up with the code the pool sends, then the SRP sign-in; a wrong password and an unknown user. */
@RunWith(RobolectricTestRunner.class)
public class CloudSignInTest extends CloudTestSupport {

    @Test
    public void signUpConfirmAndSignIn() {
        String user = "new-" + UUID.randomUUID().toString().substring(0, 8) + "@example.org";
        MySignInActivity signIn = openSignIn(true);
        form(signIn).fill(user, PASSWORD);
        form(signIn).getSignUpTextView().performClick();

        // the terms screen: agree
        Intent terms = next(signIn, ProtocolActivity.class);
        ProtocolActivity protocol = Robolectric.buildActivity(ProtocolActivity.class, terms).setup().get();
        protocol.findViewById(R.id.agree_protocol).performClick();
        Shadows.shadowOf(signIn).receiveResult(terms, Shadows.shadowOf(protocol).getResultCode(), null);

        // the pool sends a code; the code screen takes it and the app signs in
        Activity code = Robolectric.buildActivity(PwdCodeActivity.class, next(signIn, PwdCodeActivity.class)).setup().get();
        ((CodeView) code.findViewById(R.id.pwdCode_codeView)).setText(STAND_IN.codeFor(user));
        openMain(signIn);
    }

    @Test
    public void wrongPasswordAndUnknownUserShowTheirMessages() {
        String user = newUser();
        MySignInActivity signIn = openSignIn(false);
        form(signIn).fill(user, "not-the-password");
        form(signIn).getSignInButton().performClick();
        waitFor("the wrong-password message", () -> signIn.getString(R.string.incorrect_username_or_password)
                .equals(form(signIn).getToastView().getText().toString()));

        form(signIn).fill("nobody-" + user, PASSWORD);
        form(signIn).getSignInButton().performClick();
        waitFor("the unknown-user message", () -> signIn.getString(R.string.user_does_not_exist)
                .equals(form(signIn).getToastView().getText().toString()));
    }
}
