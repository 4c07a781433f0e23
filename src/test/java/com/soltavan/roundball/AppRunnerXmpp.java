package com.soltavan.roundball;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.MainActivity;
import com.soltavan.roundball.activity.login.LoginActivity;
import com.soltavan.roundball.activity.robot.RobotDetailActivity;
import com.soltavan.roundball.xmpp.LocalXmppServer;

import org.jivesoftware.smack.util.StringUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.xmpp.RobotStandIn;

/**
 * The older XMPP sign-in (LoginActivity, which the app opens from the robot's Wi-Fi page) against the XMPP
 * server on this machine (stubs/xmpp/xmppd.sh start): a number registered on the server, whose family holds
 * an XMPP robot (stand-in), signs in, the main screen opens and lists the robot, and the robot's settings
 * page opens from its card. Run with AppRunner: `mvn -q test -Dtest='AppRunner*'`.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunnerXmpp extends LocalXmppServer {

    @Test
    public void run() throws Exception {
        String phone = newPhone();
        RobotStandIn robot = RobotStandIn.start("127.0.0.1", PORT, "hxs-c1-" + newPhone(), PASSWORD, "2.3.1");
        registerWithRobot(phone, robot.jid());
        System.out.println("== XMPP sign-in of " + account(phone) + "@family on 127.0.0.1:" + PORT
                + ", whose family holds the robot " + robot.jid() + " (stand-in, firmware 2.3.1)");
        LoginActivity login = logIn(phone, PASSWORD);
        System.out.println("screen: " + LoginActivity.class.getName());
        AppRunner.dump(login.getWindow().getDecorView(), 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next(login, MainActivity.class)).setup().get();
        String name = StringUtils.parseName(robot.jid());
        waitFor("the robot in the device list", () -> stateOf(main, name) != null);
        System.out.println("screen: " + MainActivity.class.getName() + (appService().getConnection().getConnection().isAuthenticated() ? " (signed in over XMPP as " + appService().getConnection().getConnection().getUser() + ")" : ""));
        AppRunner.dump(main.getWindow().getDecorView(), 1);
        System.out.println("click tab: Me, then the devices (the list asks each online robot for its status)");
        main.findViewById(R.id.main_radio_mine).performClick();
        main.findViewById(R.id.main_radio_robot).performClick();
        System.out.println("click: the robot's settings");
        tapSettings(main, name);
        RobotDetailActivity settings = Robolectric.buildActivity(RobotDetailActivity.class, next(main, RobotDetailActivity.class)).setup().get();
        waitFor("the robot's version", () -> "2.3.1".contentEquals(((android.widget.TextView) settings.findViewById(R.id.robotDetail_txt_num)).getText()));
        pause(1_000);
        System.out.println("screen: " + RobotDetailActivity.class.getName());
        AppRunner.dump(settings.getWindow().getDecorView(), 1);
        robot.stop();
    }
}
