/*
 * Drives the app's registration, password-reset and sign-in screens with Robolectric against the
 * servers that LocalXmppServer provides, and checks the outcome with separate Smack connections.
 * The screens are built one at a time: next reads the Intent an activity started, and the test
 * builds the following activity from it, so each flow runs screen by screen on the test thread.
 * Each test takes a new phone number from newPhone, so it works on its own account.
 */
package com.soltavan.roundball.xmpp;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.MainActivity;
import com.soltavan.roundball.activity.login.LoginActivity;
import com.soltavan.roundball.activity.login.PwdAccountActivity;
import com.soltavan.roundball.activity.login.PwdCodeActivity;
import com.soltavan.roundball.activity.login.PwdForgetActivity;
import com.soltavan.roundball.activity.login.PwdRegisterActivity;
import com.soltavan.roundball.activity.simple.LampRobotActivity;
import com.soltavan.roundball.activity.mine.ProtocolActivity;
import com.soltavan.roundball.configs.AppBuildInfo;
import com.soltavan.roundball.mobile.authUI.MySignInActivity;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/**
 * Registration, password reset and sign-in on the older XMPP screens, and a +86 phone user's sign-in on the
 * user pool's sign-in screen, against the servers on this machine; a second sign-in of the account elsewhere.
 */
@RunWith(RobolectricTestRunner.class)
public class XmppServerLoginTest extends LocalXmppServer {

    /** The number typed on the account screen (0 register, 1 reset) and the code screen that the app server's answer opens. */
    private static PwdCodeActivity codeScreen(int type, String phone) {
        PwdAccountActivity account = Robolectric.buildActivity(PwdAccountActivity.class,
                new Intent().putExtra("intent_type", type)).setup().get();
        ((TextView) account.findViewById(R.id.register_edit_phone)).setText(phone);
        account.findViewById(R.id.register_btn_next).performClick();
        if (type == 0) {
            Intent terms = next(account, ProtocolActivity.class);
            // only created: resumed, it would bind the XMPP service, which on a device ends with the screen
            // but here (LocalXmppServer) would stay, made before the account is saved
            ProtocolActivity protocol = Robolectric.buildActivity(ProtocolActivity.class, terms).create().get();
            protocol.findViewById(R.id.agree_protocol).performClick();
            Shadows.shadowOf(account).receiveResult(terms, Shadows.shadowOf(protocol).getResultCode(), null);
        }
        return Robolectric.buildActivity(PwdCodeActivity.class, next(account, PwdCodeActivity.class)).setup().get();
    }

    private static void typeCode(PwdCodeActivity screen, String code) {
        ((TextView) screen.findViewById(R.id.pwdCode_codeView)).setText(code);
    }

    @Test
    public void aNewNumberRegistersWithTheCodeItWasSentAndSignsIn() throws Exception {
        String phone = newPhone();
        PwdCodeActivity code = codeScreen(0, phone);
        // The code the app server issued for this account, so the test types exactly what was
        // sent.
        typeCode(code, APP_SERVER.codeFor(account(phone)));
        PwdRegisterActivity register = Robolectric.buildActivity(PwdRegisterActivity.class,
                next(code, PwdRegisterActivity.class)).setup().get();
        ((TextView) register.findViewById(R.id.pwdComplete_edit_password)).setText(PASSWORD);
        register.findViewById(R.id.pwdComplete_btn_over).performClick();

        // Reaching MainActivity ends the sign-in; a second connection then logging in with the
        // same password under another resource shows that the account exists on the XMPP server.
        next(register, MainActivity.class);
        XMPPConnection elsewhere = connection();
        elsewhere.login(account(phone), PASSWORD, "other");
        assertTrue(elsewhere.isAuthenticated());
    }

    @Test
    public void aResetRefusesAWrongCodeAndTheRightOneSetsTheNewPassword() throws Exception {
        String phone = newPhone();
        // Creates the account on the XMPP server with PASSWORD and disconnects, so later sessions
        // are only the app's and the test's.
        peer(phone, PASSWORD).disconnect();
        PwdCodeActivity code = codeScreen(1, phone);
        String sent = APP_SERVER.codeFor(account(phone));
        // A code that surely differs from the one sent: 1111 when the sent code is 0000, otherwise
        // 0000.
        typeCode(code, sent.equals("0000") ? "1111" : "0000");
        waitFor("the refusal", () -> ShadowToast.shownToastCount() > 0);
        // A refused code shows a toast and starts no screen.
        assertNull(Shadows.shadowOf(code).getNextStartedActivity());

        typeCode(code, sent);
        PwdForgetActivity forget = Robolectric.buildActivity(PwdForgetActivity.class,
                next(code, PwdForgetActivity.class)).setup().get();
        ((TextView) forget.findViewById(R.id.pwdComplete_edit_password)).setText("new-" + PASSWORD);
        forget.findViewById(R.id.pwdComplete_btn_over).performClick();
        // The forget screen finishing shows that the password change went through.
        waitFor("the new password", forget::isFinishing);

        next(logIn(phone, "new-" + PASSWORD), MainActivity.class);
        try {
            // With the old password this login must throw XMPPException.
            connection().login(account(phone), PASSWORD, "other");
            fail("the old password still signs in");
        } catch (XMPPException refused) {
            // the old password is gone
        }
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
        // Registers the same phone number and password as a user-pool user whose phone_number has
        // the +86 prefix.
        STAND_IN.addUser(phone, PASSWORD, "phone_number", "+86" + phone);
        String lamp = newThing(phone, "lamp-br-");
        MySignInActivity signIn = Robolectric.buildActivity(MySignInActivity.class).setup().get();
        form(signIn).fill(phone, PASSWORD);
        form(signIn).getSignInButton().performClick();
        startRequestedService();
        // the AWS identity that the XMPP server hands out lists the user's lamp and controls it
        MainActivity main = openMain(signIn);
        // Reports the lamp as connected and on, with equal red, green and blue values.
        report(main, lamp, "{\"connected\":\"true\",\"working_status\":\"on\",\"color_red_value\":80,"
                + "\"color_green_value\":80,\"color_blue_value\":80}");
        waitFor("the lamp on", () -> main.getString(R.string.power_on).equals(stateOf(main, lamp)));
        tapCard(main, lamp);
        LampRobotActivity screen = Robolectric.buildActivity(LampRobotActivity.class, next(main, LampRobotActivity.class))
                .setup().get();
        screen.findViewById(R.id.lamp_ll_close).performClick();
        // Tapping close must reach the reported state as working_status off.
        waitFor("the shadow to say off",
                () -> "off".equals(shadowState(lamp).optJSONObject("reported").optString("working_status")));
    }

    @Test
    public void aSecondSignInOfTheAccountShowsTheConflictDialogOnTheForegroundScreen() throws Exception {
        String phone = newPhone();
        peer(phone, PASSWORD).disconnect();
        xmppSignIn(phone);
        // MainActivity is in the foreground; the login with the app's own resource tag from
        // another connection is the second sign-in.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        connection().login(account(phone), PASSWORD, AppBuildInfo.getResourceTag());
        waitFor("the conflict dialog", () -> dialogShows(main.getString(R.string.dialog_login_conflict)));
    }

    @Test
    public void aWrongPasswordShowsTheAuthenticationError() throws Exception {
        String phone = newPhone();
        peer(phone, PASSWORD).disconnect();
        // Signs in with a wrong password; the dialog must show the authentication error text.
        LoginActivity login = logIn(phone, "not-" + PASSWORD);
        String message = login.getString(R.string.dialog_auth_error);
        waitFor("the error dialog", () -> dialogShows(message));
    }
}
