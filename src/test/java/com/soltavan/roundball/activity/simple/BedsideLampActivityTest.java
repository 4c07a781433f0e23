/*
 * Checks that the bedside lamp screen keeps the bed lamp and the night light apart, through a
 * paired shadow. The status handed to the screen starts with the night light on. Tapping the bed
 * lamp turns the night switch off on screen and sends main_light_status on together with
 * night_light_status off. A later partial report of rgb light on in a cycle mode turns on the
 * music and background switches.
 */
package com.soltavan.roundball.activity.simple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.CloudTestSupport;
import com.soltavan.roundball.DeviceHost;
import com.soltavan.roundball.model.RobotStatus;
import com.soltavan.roundball.view.QwSwitchBtn;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The bed lamp and the night light exclude each other, and the reported light mode is shown. */
@RunWith(RobolectricTestRunner.class)
public class BedsideLampActivityTest extends CloudTestSupport {

    @Test
    public void bedLampOnTurnsTheNightLightOffAndTheReportedModeIsShown() throws Exception {
        String lamp = DeviceHost.pair("bed-lamp-", "{\"connected\":\"true\",\"working_status\":\"on\","
                + "\"main_light_status\":\"off\",\"night_light_status\":\"on\",\"rgb_light_status\":\"off\",\"rgb_mode\":\"rgb_stop\"}");
        // Mirrors the paired shadow, so the screen's first draw matches the device.
        RobotStatus status = new RobotStatus();
        status.setMain_light_status("off");
        status.setNight_light_status("on");
        status.setRgb_light_status("off");
        status.setRgb_mode("rgb_stop");
        BedsideLampActivity screen = DeviceHost.open(BedsideLampActivity.class, DeviceHost.thing(lamp, status));
        QwSwitchBtn night = screen.findViewById(R.id.qs_night_lamp);
        assertTrue(night.isChecked());

        screen.findViewById(R.id.qs_bed_lamp).performClick();
        assertFalse(night.isChecked());
        // applied waits for a desired-state update with main_light_status on and returns the whole
        // document sent, so its other keys can be checked.
        JSONObject sent = DeviceHost.applied(lamp, "main_light_status", "on");
        assertEquals("off", sent.getString("night_light_status"));

        QwSwitchBtn music = screen.findViewById(R.id.qs_music);
        // A partial report: the rgb light goes on in rgb_8_cycle mode, and the test waits for the
        // music switch to show it.
        DeviceHost.report(lamp, "{\"rgb_light_status\":\"on\",\"rgb_mode\":\"rgb_8_cycle\"}", "the music mode shown",
                music::isChecked);
        // The bed lamp stays checked because the report does not mention main_light_status.
        assertTrue(((QwSwitchBtn) screen.findViewById(R.id.qs_bg_lamp)).isChecked());
        assertTrue(((QwSwitchBtn) screen.findViewById(R.id.qs_bed_lamp)).isChecked());
    }
}
