/*
 * Checks the colour lamp screen through its paired shadow. Switching on sends working_status on,
 * together with the colour held in the status the screen opened with, and shows the colour panel.
 * A later report of only a blue value disables the blue channel view and hides the open controls.
 */
package com.soltavan.roundball.activity.simple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.CloudTestSupport;
import com.soltavan.roundball.DeviceHost;
import com.soltavan.roundball.model.RobotStatus;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The colour lamp is switched through its shadow, and a reported colour shows on the screen. */
@RunWith(RobolectricTestRunner.class)
public class LampRobotActivityTest extends CloudTestSupport {

    @Test
    public void switchingOnSendsTheLampStateAndAReportedColourIsShown() throws Exception {
        String lamp = DeviceHost.pair("lamp-br-", "{\"connected\":\"true\",\"working_status\":\"off\"}");
        RobotStatus off = new RobotStatus();
        // The colour set here before opening is sent with the switch-on; 200 comes back below as
        // color_red_value.
        off.setLampColor(1, 200);
        LampRobotActivity screen = DeviceHost.open(LampRobotActivity.class, DeviceHost.thing(lamp, off));

        screen.findViewById(R.id.lamp_txt_open).performClick();
        JSONObject sent = DeviceHost.applied(lamp, "working_status", "on");
        assertEquals(200, sent.getInt("color_red_value"));
        // The colour panel appears only after switching on.
        waitFor("the lamp shown on", () -> screen.findViewById(R.id.lamp_ll_color).isShown());

        // Blue is the only non-zero channel in the report; the test treats a disabled lamp_view_b
        // as that channel being picked.
        DeviceHost.report(lamp, "{\"working_status\":\"on\",\"red_value\":0,\"green_value\":0,\"blue_value\":180}",
                "the blue channel picked", () -> !screen.findViewById(R.id.lamp_view_b).isEnabled());
        // Once the lamp is on, the open controls stay hidden.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.lamp_ll_open).getVisibility());
        assertFalse(screen.findViewById(R.id.lamp_txt_open).isShown());
    }
}
