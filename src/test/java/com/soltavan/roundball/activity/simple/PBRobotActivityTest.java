/*
 * Checks the smart plug screen two ways. With a paired shadow, tapping open sends working_status
 * on, and the screen waits for the reply before showing the plug on; a later sock1_status off
 * report shows it off again. With a Wi-Fi plug, a robot token issued for another account makes the
 * robot service refuse the switch. The refusal reason appears in a toast, and the service's on_off
 * state stays false.
 */
package com.soltavan.roundball.activity.simple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.CloudTestSupport;
import com.soltavan.roundball.DeviceHost;
import com.soltavan.roundball.model.RobotInfo;
import com.soltavan.roundball.model.RobotStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.util.AwsStatusManager;
import standin.wifirobot.WifiRobotStandIn;

/**
 * The smart plug is switched through its shadow, and the switch state it reports is shown. The robot service
 * refuses a Wi-Fi plug that is not the user's, and the screen says why.
 */
@RunWith(RobolectricTestRunner.class)
public class PBRobotActivityTest extends CloudTestSupport {

    @Test
    public void switchingOnSendsItAndTheReportedSwitchStateIsShown() throws Exception {
        String plug = DeviceHost.pair("sock-br-", "{\"connected\":\"true\",\"sock1_status\":\"off\"}");
        PBRobotActivity screen = DeviceHost.open(PBRobotActivity.class, DeviceHost.thing(plug, new RobotStatus()));
        // sock1_status off in the shadow shows the off layout from the start.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pb_parent_off).getVisibility());

        screen.findViewById(R.id.pb_view_open).performClick();
        DeviceHost.applied(plug, "working_status", "on");
        // Both the model's on_off flag and the on layout are checked, so the test passes only
        // after the reply has updated both.
        waitFor("the plug shown on after the reply", () -> screen.robotInfo.getmRobotStatus().isOn_off()
                && screen.findViewById(R.id.pb_parent_on).getVisibility() == View.VISIBLE);

        // A partial report with only sock1_status is enough to switch the screen back.
        DeviceHost.report(plug, "{\"sock1_status\":\"off\"}", "the plug shown off",
                () -> screen.findViewById(R.id.pb_parent_off).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.pb_parent_on).getVisibility());
    }

    @Test
    public void switchingAWifiPlugOfAnotherUserIsRefusedWithTheServicesReason() throws Exception {
        RobotInfo plug = DeviceHost.wifiRobot("sock-br-", "{\"isOnline\":true,\"on_off\":false}");
        // Stores a robot token for a different account in AwsStatusManager, so the screen's
        // request is made as someone who does not own this plug.
        AwsStatusManager.getInstance().putString("robot_token", WifiRobotStandIn.token("0086-someone-else", 3600));
        PBRobotActivity screen = DeviceHost.open(PBRobotActivity.class, plug);

        screen.findViewById(R.id.pb_view_open).performClick();
        waitFor("the refusal", () -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().contains("not one of 0086-someone-else's robots"));
        // Read from the service itself: on_off is still false, so the refused request changed
        // nothing.
        assertFalse(WifiRobotStandIn.shared().state(plug.getContact().getJID()).get("on_off").getAsBoolean());
    }
}
