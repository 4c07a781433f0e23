/*
 * Checks the mapless cleaning robot screen. Through a paired shadow, the stop button sends
 * working_status Standby, and a Malfunction report shows its battery level as a percentage.
 * Through the robot service, the clean button changes the Wi-Fi robot's working_status to the
 * working code. The screen then shows the working state it reads back from the service.
 */
package com.soltavan.roundball.activity.simple;

import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.CloudTestSupport;
import com.soltavan.roundball.DeviceHost;
import com.soltavan.roundball.model.RobotInfo;
import com.soltavan.roundball.model.RobotStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.protocol.RobotCommand;
import standin.wifirobot.WifiRobotStandIn;

/**
 * A cleaning robot without a map gets its mode through the shadow; a reported fault shows its battery. A Wi-Fi
 * robot gets its command through the robot service and shows the state it reads back from there.
 */
@RunWith(RobolectricTestRunner.class)
public class SRobotCtrlActivityTest extends CloudTestSupport {

    @Test
    public void stopIsSentAndAReportedFaultShowsTheBattery() throws Exception {
        String robot = DeviceHost.pair("tab-t360-", "{\"connected\":\"true\",\"working_status\":\"Cleaning\",\"battery_level\":80}");
        SRobotCtrlActivity screen = DeviceHost.open(SRobotCtrlActivity.class, DeviceHost.thing(robot, new RobotStatus()));

        screen.findViewById(R.id.sw_txt_stop).performClick();
        // While cleaning, stop is expected to send Standby.
        DeviceHost.applied(robot, "working_status", "Standby");

        TextView battery = screen.findViewById(R.id.sw_txt_battery);
        // The fault report carries battery_level 15, expected as percent_d formatted with 15.
        DeviceHost.report(robot, "{\"working_status\":\"Malfunction\",\"battery_level\":15}", "the battery of the fault",
                () -> screen.getString(R.string.percent_d, 15).equals(battery.getText().toString()));
    }

    @Test
    public void aWifiRobotsCommandChangesItsStateAtTheServiceAndTheStateReadBackIsShown() throws Exception {
        // The Wi-Fi robot's working_status is the numeric RobotCommand code, not the text used by
        // the shadow robots.
        RobotInfo robot = DeviceHost.wifiRobot("tab-t360-",
                "{\"isOnline\":true,\"working_status\":" + RobotCommand.ROBOT_WORK_STATUS_STANDBY.code + "}");
        SRobotCtrlActivity screen = DeviceHost.open(SRobotCtrlActivity.class, robot);
        WifiRobotStandIn service = WifiRobotStandIn.shared();

        screen.findViewById(R.id.sw_txt_clean).performClick();
        // Polls the service's own state until it holds the working code.
        waitFor("the robot working at the service", () -> RobotCommand.ROBOT_WORK_STATUS_WORKING.code
                == service.state(robot.getContact().getJID()).get("working_status").getAsInt());
        TextView state = screen.findViewById(R.id.sw_txt_state);
        // A second wait, because the screen shows the state only after reading it back from the
        // service.
        waitFor("the state read back", () -> screen.getString(R.string.h1_state_working).equals(state.getText().toString()));
    }
}
