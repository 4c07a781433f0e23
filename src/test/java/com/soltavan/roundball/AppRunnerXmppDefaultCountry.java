package com.soltavan.roundball;

import android.app.Activity;
import android.app.Application;

import com.soltavan.roundball.xmpp.LocalXmppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.AwsStatusManager;

/**
 * A +86 phone user on the user pool and the XMPP server starts from the stored sign-in and sees their lamp, listed
 * through the AWS identity the XMPP server hands out (XmppServerLoginTest has the lamp report and take a command). In a
 * JVM of its own: the AWS clients of that identity live on in the app's statics after the run. Run with AppRunner:
 * `mvn -q test -Dtest='AppRunner*'`.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunnerXmppDefaultCountry extends LocalXmppServer {

    /** A phone user of the sign-in screen's default country, known to the user pool (with a lamp) and the XMPP server. */
    @Test
    public void runAsPhoneUserOfTheDefaultCountry() throws Exception {
        String phone = newPhone();
        peer(phone, PASSWORD).disconnect();
        STAND_IN.addUser(phone, PASSWORD, "phone_number", "+86" + phone);
        STAND_IN.registerThing(phone, "lamp-br-demo3", "1.0.3");
        STAND_IN.reportState("lamp-br-demo3", "{\"connected\":\"false\"}");
        AwsStatusManager.getInstance().saveLogin(phone, PASSWORD, "China", "+86");
        System.out.println("== start with the phone user " + phone + " (China, +86) stored by an earlier sign-in,"
                + " on the user pool with the lamp lamp-br-demo3 and on the XMPP server as " + account(phone) + "@family");
        Application app = RuntimeEnvironment.getApplication();
        Activity main = AppRunner.walk(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        waitFor("the AWS identity from the XMPP server", () -> AwsStatusManager.getInstance().getIdentityInfo() != null);
        System.out.println("AWS identity from the XMPP server: " + AwsStatusManager.getInstance().getIdentityInfo().getIdentityId());
        waitFor("the lamp in the device list", () -> stateOf(main, "lamp-br-demo3") != null);
        System.out.println("device list: lamp-br-demo3 " + stateOf(main, "lamp-br-demo3"));
    }
}
