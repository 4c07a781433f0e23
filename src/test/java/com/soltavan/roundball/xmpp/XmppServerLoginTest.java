package com.soltavan.roundball.xmpp;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.MainActivity;
import com.soltavan.roundball.activity.login.LoginActivity;
import com.soltavan.roundball.activity.login.PwdRegisterActivity;
import com.soltavan.roundball.configs.AppBuildInfo;
import com.soltavan.roundball.mobile.authUI.MySignInActivity;

import org.jivesoftware.smack.XMPPConnection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Registration and sign-in on the older XMPP screens, and a +86 phone user's sign-in on the user pool's
 * sign-in screen, against the servers on this machine; a second sign-in of the account elsewhere.
 */
@RunWith(RobolectricTestRunner.class)
public class XmppServerLoginTest extends LocalXmppServer {

    @Test
    public void aNewAccountIsRegisteredSignedInAndCanBeUsedElsewhere() throws Exception {
        String phone = newPhone();
        Intent intent = new Intent().putExtra("intent_str", phone).putExtra("intent_bean", china());
        PwdRegisterActivity register = Robolectric.buildActivity(PwdRegisterActivity.class, intent).setup().get();
        ((TextView) register.findViewById(R.id.pwdComplete_edit_password)).setText(PASSWORD);
        register.findViewById(R.id.pwdComplete_btn_over).performClick();

        next(register, MainActivity.class);
        XMPPConnection elsewhere = connection();
        elsewhere.login(account(phone), PASSWORD, "other");
        assertTrue(elsewhere.isAuthenticated());
    }

    @Test
    public void aRegisteredNumberSignsInToTheMainScreen() throws Exception {
        String phone = newPhone();
        peer(phone, PASSWORD).disconnect();
        xmppSignIn(phone);
    }

    @Test
    public void aPhoneUserOfTheDefaultCountrySignsInToTheMainScreen() throws Exception {
        String phone = newPhone();
        peer(phone, PASSWORD).disconnect();
        STAND_IN.addUser(phone, PASSWORD, "phone_number", "+86" + phone);
        MySignInActivity signIn = Robolectric.buildActivity(MySignInActivity.class).setup().get();
        form(signIn).fill(phone, PASSWORD);
        form(signIn).getSignInButton().performClick();
        startRequestedService();
        next(signIn, MainActivity.class);
    }

    @Test
    public void aSecondSignInOfTheAccountShowsTheConflictDialogOnTheForegroundScreen() throws Exception {
        String phone = newPhone();
        peer(phone, PASSWORD).disconnect();
        xmppSignIn(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        connection().login(account(phone), PASSWORD, AppBuildInfo.getResourceTag());
        waitFor("the conflict dialog", () -> dialogShows(main.getString(R.string.dialog_login_conflict)));
    }

    @Test
    public void aWrongPasswordShowsTheAuthenticationError() throws Exception {
        String phone = newPhone();
        peer(phone, PASSWORD).disconnect();
        LoginActivity login = logIn(phone, "not-" + PASSWORD);
        String message = login.getString(R.string.dialog_auth_error);
        waitFor("the error dialog", () -> dialogShows(message));
    }
}
