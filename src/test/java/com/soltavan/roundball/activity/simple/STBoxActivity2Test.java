/*
 * Checks that set-top box keys reach the shadow as a ctrl_mode and a ctrl_value. Volume up is
 * expected as ctrl_value 24 with ctrl_mode "0". The settings key is expected as ctrl_mode 2002
 * with ctrl_value "0", so which field carries the code depends on the key.
 */
package com.soltavan.roundball.activity.simple;

import static org.junit.Assert.assertEquals;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.CloudTestSupport;
import com.soltavan.roundball.DeviceHost;
import com.soltavan.roundball.model.RobotStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Remote keys go to the set-top box's shadow as a mode and a key code. */
@RunWith(RobolectricTestRunner.class)
public class STBoxActivity2Test extends CloudTestSupport {

    @Test
    public void keysAreSentAsModeAndKeyCode() throws Exception {
        String box = DeviceHost.pair("tx3-mini-", "{\"connected\":\"true\"}");
        STBoxActivity2 screen = DeviceHost.open(STBoxActivity2.class, DeviceHost.thing(box, new RobotStatus()));

        screen.findViewById(R.id.box2_btn_volume_add).performClick();
        // Volume up is matched on ctrl_value 24, and its ctrl_mode must be "0".
        assertEquals("0", DeviceHost.applied(box, "ctrl_value", "24").getString("ctrl_mode"));

        screen.findViewById(R.id.box2_btn_setting).performClick();
        // The settings key is matched on ctrl_mode 2002, and its ctrl_value must be "0".
        assertEquals("0", DeviceHost.applied(box, "ctrl_mode", "2002").getString("ctrl_value"));
    }
}
