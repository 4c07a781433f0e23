/*
 * Checks the thermostat's adjust mode. Tapping the desired temperature opens the adjuster, and
 * three add taps followed by complete send set_tem to the shadow. A later report then replaces
 * what the screen shows. set_tem travels in half degrees both ways, so the 47.0 sent stands for
 * 23.5 and the reported 50 is shown as 25.
 */
package com.soltavan.roundball.activity.simple.gyro;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.CloudTestSupport;
import com.soltavan.roundball.DeviceHost;
import com.soltavan.roundball.ScreenText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** In the thermostat's adjust mode the set temperature goes to the shadow in half degrees, and the reported one is shown. */
@RunWith(RobolectricTestRunner.class)
public class TemperaRobotActivityTest extends CloudTestSupport {

    @Test
    public void anAdjustedTemperatureIsSentAndTheReportedOneIsShown() throws Exception {
        // Turns temper_status in REPORTED from off to on, matching the value together with the
        // set_tem key that follows it so no other off is touched, then closes the object.
        String thermostat = DeviceHost.pair("by-t", ThermostatActivityTest.REPORTED.replace("\"off\",\"set_tem\"",
                "\"on\",\"set_tem\"") + "}");
        TemperaRobotActivity screen = DeviceHost.open(TemperaRobotActivity.class,
                DeviceHost.thing(thermostat, ThermostatActivityTest.status(true)));
        TextView desired = screen.findViewById(R.id.temper_desire);

        desired.performClick();
        screen.findViewById(R.id.temper_adjust_add).performClick();
        screen.findViewById(R.id.temper_adjust_add).performClick();
        screen.findViewById(R.id.temper_adjust_add).performClick();
        ScreenText.find(screen, screen.getString(R.string.complete)).performClick();
        // From the 22 that status(true) sets, three taps end at 47.0 half degrees, which means
        // each tap adds half a degree.
        assertEquals(47.0, DeviceHost.applied(thermostat, "set_tem", "47.0").getDouble("set_tem"), 0);
        waitFor("the new set temperature", () -> screen.getString(R.string.temper_point, "23").equals(desired.getText().toString()));

        DeviceHost.report(thermostat, "{\"set_tem\":50,\"air_tem\":19.5}", "the reported set temperature",
                () -> screen.getString(R.string.temper_num, "25").equals(desired.getText().toString()));
        // The same report carries air_tem 19.5, and the current reading is shown as it comes,
        // without halving.
        assertEquals(screen.getString(R.string.temper_num, "19.5"),
                ((TextView) screen.findViewById(R.id.temper_current)).getText().toString());
    }
}
