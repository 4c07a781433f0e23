package com.soltavan.roundball;

import android.app.Application;

import com.soltavan.roundball.activity.MainActivity;
import com.soltavan.roundball.activity.login.LoginActivity;
import com.soltavan.roundball.xmpp.LocalXmppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.AwsStatusManager;

/**
 * The older XMPP sign-in (LoginActivity, which the app opens from the robot's Wi-Fi page) against the XMPP
 * server on this machine (stubs/xmpp/xmppd.sh start): a number registered on the server signs in and the
 * main screen opens. Run with AppRunner: `mvn -q test -Dtest='AppRunner*'`.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunnerXmpp extends LocalXmppServer {

    @Test
    public void run() throws Exception {
        String phone = newPhone();
        peer(phone, PASSWORD).disconnect();
        System.out.println("== XMPP sign-in of " + account(phone) + "@family on 127.0.0.1:" + PORT);
        LoginActivity login = logIn(phone, PASSWORD);
        System.out.println("screen: " + LoginActivity.class.getName());
        AppRunner.dump(login.getWindow().getDecorView(), 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next(login, MainActivity.class)).setup().get();
        pause(1_000);
        System.out.println("screen: " + MainActivity.class.getName() + (appService().getConnection().getConnection().isAuthenticated() ? " (signed in over XMPP as " + appService().getConnection().getConnection().getUser() + ")" : ""));
        AppRunner.dump(main.getWindow().getDecorView(), 1);
    }

    /** A phone user of the sign-in screen's default country, known to the user pool and the XMPP server. */
    @Test
    public void runAsPhoneUserOfTheDefaultCountry() throws Exception {
        String phone = newPhone();
        peer(phone, PASSWORD).disconnect();
        STAND_IN.addUser(phone, PASSWORD, "phone_number", "+86" + phone);
        AwsStatusManager.getInstance().saveLogin(phone, PASSWORD, "China", "+86");
        System.out.println("== start with the phone user " + phone + " (China, +86) stored by an earlier sign-in,"
                + " on the user pool and on the XMPP server as " + account(phone) + "@family");
        Application app = RuntimeEnvironment.getApplication();
        AppRunner.walk(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        System.out.println("AWS identity from the XMPP server: " + AwsStatusManager.getInstance().getIdentityInfo().getIdentityId());
    }
}
