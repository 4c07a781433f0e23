/*
 * Runs against the XMPP server on this machine, through LocalXmppServer. Each test makes a new
 * phone account and opens and drops one connection as that user. It then registers a device at the
 * shared WifiRobotStandIn and signs in through the app. It waits for the device's card in
 * MainActivity's list, taps it, and builds the device screen from the intent MainActivity started.
 * Names come from newPhone, so the one shared service instance can hold devices from many tests
 * without them colliding.
 */
package com.soltavan.roundball.activity;

import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.simple.PBRobotActivity;
import com.soltavan.roundball.activity.simple.SRobotCtrlActivity;
import com.soltavan.roundball.xmpp.LocalXmppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.protocol.RobotCommand;
import standin.wifirobot.WifiRobotStandIn;

/**
 * The device list's Wi-Fi robots: a user signed in on the XMPP server on this machine gets the robot service's
 * token from it and sees the robots the service (stubs/standin/wifirobot) keeps for them.
 */
@RunWith(RobolectricTestRunner.class)
public class XmppServerWifiRobotTest extends LocalXmppServer {

    @Test
    public void aRobotSharedWithTheUserIsListedAndItsScreenShowsTheStateOfTheService() throws Exception {
        String me = newPhone();
        peer(me, PASSWORD).disconnect();
        String robot = "tab-t360-" + newPhone();
        // The robot is registered under a second new account. The trailing account(me) shares it
        // with the user. Its state JSON marks it online with RobotCommand's working code.
        WifiRobotStandIn.shared().registerRobot(account(newPhone()), robot + "@family",
                "{\"isOnline\":true,\"working_status\":" + RobotCommand.ROBOT_WORK_STATUS_WORKING.code + "}", account(me));

        MainActivity main = openMain(logIn(me, PASSWORD));
        // waitFor polls until stateOf finds the card. The list fills only after sign-in and the
        // service's answer.
        waitFor("the robot in the device list", () -> stateOf(main, robot) != null);
        tapCard(main, robot);
        // next gives the intent MainActivity started for that screen, so the screen gets the same
        // extras as on a real tap.
        SRobotCtrlActivity screen = Robolectric.buildActivity(SRobotCtrlActivity.class, next(main, SRobotCtrlActivity.class))
                .setup().get();
        TextView state = screen.findViewById(R.id.sw_txt_state);
        // The label is polled because the state reaches the screen asynchronously.
        waitFor("the robot's state", () -> screen.getString(R.string.h1_state_working).equals(state.getText().toString()));
    }

    @Test
    public void theAdminsPlugWithNoUpgradeOpensItsScreenAndACommandReachesTheService() throws Exception {
        String me = newPhone();
        peer(me, PASSWORD).disconnect();
        String plug = "sock-br-" + newPhone();
        WifiRobotStandIn service = WifiRobotStandIn.shared();
        // Here the user's own account is the first argument and nothing is shared. The plug starts
        // online and switched off.
        service.registerRobot(account(me), plug + "@family", "{\"isOnline\":true,\"on_off\":false}");

        MainActivity main = openMain(logIn(me, PASSWORD));
        waitFor("the plug in the device list", () -> stateOf(main, plug) != null);
        tapCard(main, plug);
        PBRobotActivity screen = Robolectric.buildActivity(PBRobotActivity.class, next(main, PBRobotActivity.class))
                .setup().get();
        // The open button must send a command that flips on_off at the service. The test polls the
        // service's stored state rather than the screen.
        screen.findViewById(R.id.pb_view_open).performClick();
        waitFor("the plug on at the service", () -> service.state(plug + "@family").get("on_off").getAsBoolean());
    }
}
