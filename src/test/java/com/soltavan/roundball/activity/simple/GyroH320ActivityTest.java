/*
 * Checks the H320 map robot screen through its paired shadow: the auto button sends working_status
 * AutoClean. A Cleandone report with a track then updates the time text. The report carries four x
 * and four y bytes, Base64 encoded to match point_num 4, and clean_time in seconds.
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

/** A map robot starts cleaning through its shadow; the finished track it reports shows its cleaning time. */
@RunWith(RobolectricTestRunner.class)
public class GyroH320ActivityTest extends CloudTestSupport {

    @Test
    public void autoCleanIsSentAndTheReportedTrackShowsItsTime() throws Exception {
        String robot = DeviceHost.pair("wotn-h320-", "{\"connected\":\"true\",\"working_status\":\"Standby\",\"battery_level\":90}");
        // An empty RobotStatus, so the screen takes its state from the shadow.
        GyroH320Activity screen = DeviceHost.open(GyroH320Activity.class, DeviceHost.thing(robot, new RobotStatus()));

        screen.findViewById(R.id.gyro_txt_auto).performClick();
        DeviceHost.applied(robot, "working_status", "AutoClean");

        // Four bytes per axis, matching point_num 4 in the report.
        String x = Base64.encodeToString(new byte[]{10, 11, 12, 13}, Base64.NO_WRAP);
        String y = Base64.encodeToString(new byte[]{20, 20, 21, 22}, Base64.NO_WRAP);
        TextView time = screen.findViewById(R.id.gyro_txt_time);
        // A clean_time of 600 is expected as gyro_time formatted with 10, that is 600 / 60 whole
        // minutes.
        DeviceHost.report(robot, "{\"working_status\":\"Cleandone\",\"robot_x\":\"" + x + "\",\"robot_y\":\"" + y
                + "\",\"point_num\":4,\"clean_time\":600}", "the cleaning time",
                () -> screen.getString(R.string.gyro_time, 10).equals(time.getText().toString()));
    }
}
