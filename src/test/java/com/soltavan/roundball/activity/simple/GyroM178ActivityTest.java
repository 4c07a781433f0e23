/*
 * Checks the M178 map robot screen through its paired shadow. The clean button sends
 * working_status AutoClean, and the third fan button sends fan_status Strong. A Cleandone report
 * with a three-point track then shows the cleaning time as hours and minutes.
 */
package com.soltavan.roundball.activity.simple;

import android.util.Base64;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.CloudTestSupport;
import com.soltavan.roundball.DeviceHost;
import com.soltavan.roundball.model.RobotStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The M178 map robot takes clean and fan commands through its shadow; a finished track shows its time. */
@RunWith(RobolectricTestRunner.class)
public class GyroM178ActivityTest extends CloudTestSupport {

    @Test
    public void cleanAndFanAreSentAndTheReportedTrackShowsHoursAndMinutes() throws Exception {
        String robot = DeviceHost.pair("airob-m178-", "{\"connected\":\"true\",\"working_status\":\"Standby\",\"battery_level\":80}");
        GyroM178Activity screen = DeviceHost.open(GyroM178Activity.class, DeviceHost.thing(robot, new RobotStatus()));

        screen.findViewById(R.id.gyro_txt_clean).performClick();
        DeviceHost.applied(robot, "working_status", "AutoClean");
        // fan3 is the button expected to send the Strong setting.
        screen.findViewById(R.id.gyro_txt_fan3).performClick();
        DeviceHost.applied(robot, "fan_status", "Strong");

        // Three bytes per axis, matching point_num 3.
        String x = Base64.encodeToString(new byte[]{10, 11, 12}, Base64.NO_WRAP);
        String y = Base64.encodeToString(new byte[]{20, 21, 22}, Base64.NO_WRAP);
        TextView time = screen.findViewById(R.id.gyro_txt_time);
        // 3725 seconds is 1 h 2 min 5 s; the screen is expected to show gyro_time2 with 1 and 2,
        // so the leftover 5 seconds are not shown.
        DeviceHost.report(robot, "{\"working_status\":\"Cleandone\",\"robot_x\":\"" + x + "\",\"robot_y\":\"" + y
                + "\",\"point_num\":3,\"clean_time\":3725}", "the cleaning time",
                () -> screen.getString(R.string.gyro_time2, 1, 2).equals(time.getText().toString()));
    }
}
