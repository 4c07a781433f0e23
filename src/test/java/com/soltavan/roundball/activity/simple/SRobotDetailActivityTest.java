/*
 * Checks that the settings page's clock sync sends the phone's time and time zone to a Wi-Fi robot
 * through the robot service. The test waits for the success toast, then reads the clock and
 * clock_zone stored at the service.
 */
package com.soltavan.roundball.activity.simple;

import static org.junit.Assert.assertTrue;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.CloudTestSupport;
import com.soltavan.roundball.DeviceHost;
import com.soltavan.roundball.model.RobotInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.TimeZone;

import standin.wifirobot.WifiRobotStandIn;

/** The device settings page: the robot's clock is set to the phone's time through the robot service. */
@RunWith(RobolectricTestRunner.class)
public class SRobotDetailActivityTest extends CloudTestSupport {

    @Test
    public void syncingTheClockGivesTheRobotThePhonesTime() throws Exception {
        RobotInfo robot = DeviceHost.wifiRobot("wotn-h330-", "{\"isOnline\":true}");
        SRobotDetailActivity screen = DeviceHost.open(SRobotDetailActivity.class, robot);

        // Captured before the click, so the stored clock must fall between this and the time read
        // after the toast.
        long before = System.currentTimeMillis();
        screen.findViewById(R.id.robotDetail_rl_syncTime).performClick();
        String done = screen.getString(R.string.robot_sync_time_y);
        waitFor("the sync toast", () -> done.equals(ShadowToast.getTextOfLatestToast()));
        long clock = WifiRobotStandIn.shared().state(robot.getContact().getJID()).get("clock").getAsLong();
        // The clock is held in milliseconds, like System.currentTimeMillis, for the bounds to
        // hold.
        assertTrue(clock >= before && clock <= System.currentTimeMillis());
        // The zone is stored as the default time zone's ID.
        assertTrue(TimeZone.getDefault().getID().equals(
                WifiRobotStandIn.shared().state(robot.getContact().getJID()).get("clock_zone").getAsString()));
    }
}
