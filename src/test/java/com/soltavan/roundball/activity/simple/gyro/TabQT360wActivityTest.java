/*
 * Checks the QT360 mopping robot screen through its paired shadow: the mopping button sends
 * working_status MopClean. A Cleandone report with a four-point track then shows the cleaning time
 * in minutes.
 */
package com.soltavan.roundball.activity.simple.gyro;

import android.util.Base64;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.CloudTestSupport;
import com.soltavan.roundball.DeviceHost;
import com.soltavan.roundball.model.RobotStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The QT360 mopping robot starts mopping through its shadow; a finished track shows its time. */
@RunWith(RobolectricTestRunner.class)
public class TabQT360wActivityTest extends CloudTestSupport {

    @Test
    public void moppingIsSentAndTheReportedTrackShowsItsTime() throws Exception {
        String robot = DeviceHost.pair("tab-qt360w-", "{\"connected\":\"true\",\"working_status\":\"Standby\",\"battery_level\":70}");
        TabQT360wActivity screen = DeviceHost.open(TabQT360wActivity.class, DeviceHost.thing(robot, new RobotStatus()));

        screen.findViewById(R.id.gyro_txt_mopping).performClick();
        DeviceHost.applied(robot, "working_status", "MopClean");

        // Four bytes per axis, matching point_num 4.
        String x = Base64.encodeToString(new byte[]{30, 31, 32, 33}, Base64.NO_WRAP);
        String y = Base64.encodeToString(new byte[]{40, 40, 41, 42}, Base64.NO_WRAP);
        TextView time = screen.findViewById(R.id.gyro_txt_time);
        // A clean_time of 900 seconds is expected as gyro_time formatted with 15, that is 900 /
        // 60.
        DeviceHost.report(robot, "{\"working_status\":\"Cleandone\",\"robot_x\":\"" + x + "\",\"robot_y\":\"" + y
                + "\",\"point_num\":4,\"clean_time\":900}", "the cleaning time",
                () -> screen.getString(R.string.gyro_time, 15).equals(time.getText().toString()));
    }
}
