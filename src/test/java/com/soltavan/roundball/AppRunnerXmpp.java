/*
 * Two printed runs against the XMPP server that LocalXmppServer provides, sharing no state but the
 * server and STAND_IN. run registers a new number with a robot in its family and signs in through
 * LoginActivity, then opens the robot's settings from its card.
 * runAsPhoneUserWithALampAndAWifiRobot seeds an account, a lamp, a shared robot and an owned plug,
 * starts from a stored login through AppRunner.walk, and opens each device's screen from its card.
 * Each next screen is built from the intent that next returns for the current one, then printed
 * with AppRunner.dump.
 */
package com.soltavan.roundball;

import android.app.Activity;
import android.app.Application;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.MainActivity;
import com.soltavan.roundball.activity.login.LoginActivity;
import com.soltavan.roundball.activity.robot.RobotDetailActivity;
import com.soltavan.roundball.activity.simple.PBRobotActivity;
import com.soltavan.roundball.activity.simple.SRobotCtrlActivity;
import com.soltavan.roundball.xmpp.LocalXmppServer;

import org.jivesoftware.smack.AccountManager;
import org.jivesoftware.smack.util.StringUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.protocol.RobotCommand;
import app.util.AwsStatusManager;
import lib.common.base.util.AppUtils;
import standin.wifirobot.WifiRobotStandIn;

import standin.xmpp.RobotStandIn;

/**
 * The older XMPP sign-in (LoginActivity, which the app opens from the robot's Wi-Fi page) against the XMPP
 * server on this machine (stubs/xmpp/xmppd.sh start): a number registered on the server, whose family holds
 * an XMPP robot (stand-in), signs in, the main screen opens and lists the robot, and the robot's settings
 * page opens from its card; a +49 phone user on the user pool and the XMPP server starts from the stored sign-in
 * with a lamp and a Wi-Fi robot (the +86 one: AppRunnerXmppDefaultCountry). Run with AppRunner:
 * `mvn -q test -Dtest='AppRunner*'`.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunnerXmpp extends LocalXmppServer {

    @Test
    public void run() throws Exception {
        String phone = newPhone();
        // The robot reports version 2.3.1, the value the settings page is later expected to show.
        RobotStandIn robot = RobotStandIn.start("127.0.0.1", PORT, "hxs-c1-" + newPhone(), PASSWORD, "2.3.1");
        // Registered before the sign-in, so the robot is already in the family when the main
        // screen loads.
        registerWithRobot(phone, robot.jid());
        System.out.println("== XMPP sign-in of " + account(phone) + "@family on 127.0.0.1:" + PORT
                + ", whose family holds the robot " + robot.jid() + " (stand-in, firmware 2.3.1)");
        LoginActivity login = logIn(phone, PASSWORD);
        System.out.println("screen: " + LoginActivity.class.getName());
        AppRunner.dump(login.getWindow().getDecorView(), 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next(login, MainActivity.class)).setup().get();
        // The list is keyed by the jid's local part. For example, hxs-c1-123@family/r gives
        // hxs-c1-123.
        String name = StringUtils.parseName(robot.jid());
        waitFor("the robot in the device list", () -> stateOf(main, name) != null);
        // The sign-in note is added only if the app service's XMPP connection is authenticated at
        // this moment.
        System.out.println("screen: " + MainActivity.class.getName() + (appService().getConnection().getConnection().isAuthenticated() ? " (signed in over XMPP as " + appService().getConnection().getConnection().getUser() + ")" : ""));
        AppRunner.dump(main.getWindow().getDecorView(), 1);
        System.out.println("click tab: Me, then the devices (the list asks each online robot for its status)");
        // Leaving the device tab and coming back shows the list again before the settings are
        // tapped.
        main.findViewById(R.id.main_radio_mine).performClick();
        main.findViewById(R.id.main_radio_robot).performClick();
        System.out.println("click: the robot's settings");
        tapSettings(main, name);
        RobotDetailActivity settings = Robolectric.buildActivity(RobotDetailActivity.class, next(main, RobotDetailActivity.class)).setup().get();
        // The page counts as loaded once its version text equals the 2.3.1 the robot reported.
        // contentEquals compares the CharSequence without converting it first.
        waitFor("the robot's version", () -> "2.3.1".contentEquals(((android.widget.TextView) settings.findViewById(R.id.robotDetail_txt_num)).getText()));
        pause(1_000);
        System.out.println("screen: " + RobotDetailActivity.class.getName());
        AppRunner.dump(settings.getWindow().getDecorView(), 1);
        robot.stop();
    }

    /**
     * A +49 phone user on the user pool and the XMPP server: the device list shows their AWS lamp and a Wi-Fi robot
     * that the robot service (stubs/standin/wifirobot) keeps shared with them, and the robot's card opens its screen.
     */
    @Test
    public void runAsPhoneUserWithALampAndAWifiRobot() throws Exception {
        String phone = newPhone();
        // The XMPP account is the phone joined with +49 by AppUtils.join. The same account is then
        // used for the server account and both robot registrations.
        String account = AppUtils.join(phone, "+49");
        new AccountManager(connection()).createAccount(account, PASSWORD);
        STAND_IN.addUser(phone, PASSWORD, "phone_number", "+49" + phone);
        STAND_IN.registerThing(phone, "lamp-br-demo2", "1.0.3");
        STAND_IN.reportState("lamp-br-demo2", "{\"connected\":\"false\"}");
        // The first argument differs from the plug's registration below. This robot is registered
        // under another owner and shared with account, while the plug is registered to account
        // itself.
        WifiRobotStandIn.shared().registerRobot("0049-15100000000", "tab-t360-demo@family", "{\"isOnline\":true,\"working_status\":"
                + RobotCommand.ROBOT_WORK_STATUS_WORKING.code + ",\"battery_level\":80}", account);
        WifiRobotStandIn.shared().registerRobot(account, "sock-br-demo@family", "{\"isOnline\":true,\"on_off\":false}");
        // Saved last, so the walk starts from a stored login with the lamp, the shared robot and
        // the plug already in place.
        AwsStatusManager.getInstance().saveLogin(phone, PASSWORD, "Germany", "+49");
        System.out.println("== start with the phone user " + phone + " (Germany, +49) stored by an earlier sign-in, on the"
                + " user pool with the lamp lamp-br-demo2 and on the XMPP server as " + account + "@family, with whom the"
                + " Wi-Fi robot tab-t360-demo is shared, and who owns the Wi-Fi plug sock-br-demo");
        Application app = RuntimeEnvironment.getApplication();
        Activity main = AppRunner.walk(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        waitFor("the lamp and the Wi-Fi robot in the device list",
                () -> stateOf(main, "lamp-br-demo2") != null && stateOf(main, "tab-t360-demo") != null);
        System.out.println("device list: lamp-br-demo2 " + stateOf(main, "lamp-br-demo2") + ", tab-t360-demo "
                + stateOf(main, "tab-t360-demo"));
        System.out.println("click: the card of tab-t360-demo");
        tapCard(main, "tab-t360-demo");
        // A tab-t360 name opens SRobotCtrlActivity, the same mapping RobotUtilDetailIntentTest
        // checks.
        Activity screen = Robolectric.buildActivity(SRobotCtrlActivity.class, next(main, SRobotCtrlActivity.class)).setup().get();
        pause(1_000);
        System.out.println("screen: " + SRobotCtrlActivity.class.getName());
        AppRunner.dump(screen.getWindow().getDecorView(), 1);
        System.out.println("click: the card of sock-br-demo");
        tapCard(main, "sock-br-demo");
        // A sock-br name opens PBRobotActivity, as the table in RobotUtilDetailIntentTest also
        // expects.
        Activity plug = Robolectric.buildActivity(PBRobotActivity.class, next(main, PBRobotActivity.class)).setup().get();
        System.out.println("screen: " + PBRobotActivity.class.getName());
        AppRunner.dump(plug.getWindow().getDecorView(), 1);
    }
}
