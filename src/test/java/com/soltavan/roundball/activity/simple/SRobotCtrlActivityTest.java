package com.soltavan.roundball.activity.simple;

import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.CloudTestSupport;
import com.soltavan.roundball.DeviceHost;
import com.soltavan.roundball.model.RobotStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J30: a cleaning robot without a map gets its mode through the shadow; a reported fault shows its battery. */
@RunWith(RobolectricTestRunner.class)
public class SRobotCtrlActivityTest extends CloudTestSupport {

    @Test
    public void stopIsSentAndAReportedFaultShowsTheBattery() throws Exception {
        String robot = DeviceHost.pair("tab-t360-", "{\"connected\":\"true\",\"working_status\":\"Cleaning\",\"battery_level\":80}");
        SRobotCtrlActivity screen = DeviceHost.open(SRobotCtrlActivity.class, DeviceHost.thing(robot, new RobotStatus()));

        screen.findViewById(R.id.sw_txt_stop).performClick();
        DeviceHost.applied(robot, "working_status", "Standby");

        TextView battery = screen.findViewById(R.id.sw_txt_battery);
        DeviceHost.report(robot, "{\"working_status\":\"Malfunction\",\"battery_level\":15}", "the battery of the fault",
                () -> screen.getString(R.string.percent_d, 15).equals(battery.getText().toString()));
    }
}
