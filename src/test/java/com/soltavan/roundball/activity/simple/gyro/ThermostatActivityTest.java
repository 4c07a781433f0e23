/*
 * Covers the main thermostat screen on top of the cloud test support. The power icon sends
 * working_status on to the paired device's shadow, and a reported update of state and temperatures
 * must reach the screen. REPORTED and status are shared with the other thermostat tests in this
 * package, which build their devices and local state from them. The second test fixes the default
 * time zone to UTC and checks the offset fields a command carries.
 */
package com.soltavan.roundball.activity.simple.gyro;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.CloudTestSupport;
import com.soltavan.roundball.DeviceHost;
import com.soltavan.roundball.model.RobotStatus;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

/** The thermostat is switched through its shadow; the temperatures it reports (set in half degrees) are shown. */
@RunWith(RobolectricTestRunner.class)
public class ThermostatActivityTest extends CloudTestSupport {

    /**
     * A reported shadow document without its closing brace, so tests can append fields or swap
     * values by text before closing it. set_tem 44 is in half degrees, and the calibrations of 10
     * are in tenths.
     */
    static final String REPORTED = "{\"connected\":\"true\",\"temper_status\":\"off\",\"set_tem\":44,\"air_tem\":20,"
            + "\"floor_tem\":22,\"control_mode\":\"inter\",\"safe_lock\":\"off\",\"workmode\":\"hand\","
            + "\"freeze_protect\":\"off\",\"bgl\":\"auto\",\"poweron_state\":\"off\",\"outer_sen_top\":30,"
            + "\"inter_sen_cal\":10,\"outer_sen_cal\":10";

    /**
     * The smallest local status the thermostat screens are opened with here. Its set_tem of 22 is
     * in whole degrees, unlike the reported values, and the on argument decides whether the device
     * starts switched on.
     */
    static RobotStatus status(boolean on) {
        RobotStatus s = new RobotStatus();
        s.setOn_off(on);
        s.setSet_tem(22);
        s.setAir_tem(20);
        s.setControl_mode("inter");
        s.setSafe_lock("off");
        s.setWorkmode("hand");
        return s;
    }

    @Test
    public void switchingOnIsSentAndTheReportedTemperaturesAreShown() throws Exception {
        String thermostat = DeviceHost.pair("thermostat-br-", REPORTED + "}");
        ThermostatActivity screen = DeviceHost.open(ThermostatActivity.class, DeviceHost.thing(thermostat, status(false)));

        screen.findViewById(R.id.thermostat_iv1).performClick();
        DeviceHost.applied(thermostat, "working_status", "on");

        TextView air = screen.findViewById(R.id.thermostat_tv2_temperature);
        TextView set = screen.findViewById(R.id.thermostat_tv1);
        // The reported set_tem 47 in half degrees must show as 23.5 after the tct_tempera_set
        // prefix, air_tem 21.5 must show unchanged, and powerOn must follow temper_status on.
        DeviceHost.report(thermostat, "{\"temper_status\":\"on\",\"set_tem\":47,\"air_tem\":21.5}", "the reported temperatures",
                () -> screen.powerOn && screen.getString(R.string.temper_num, "21.5").equals(air.getText().toString())
                        && screen.getString(R.string.temper_num, screen.getString(R.string.tct_tempera_set) + "23.5")
                        .equals(set.getText().toString()));
    }

    @Test
    public void aCommandCarriesTheZonesOffset() throws Exception {
        // With the default zone at UTC, both offset fields of the sent command must be 0.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        String thermostat = DeviceHost.pair("thermostat-br-", REPORTED + "}");
        ThermostatActivity screen = DeviceHost.open(ThermostatActivity.class, DeviceHost.thing(thermostat, status(false)));

        screen.findViewById(R.id.thermostat_iv1).performClick();
        JSONObject sent = DeviceHost.applied(thermostat, "working_status", "on");
        assertEquals(0, sent.getInt("offset_hours"));
        assertEquals(0, sent.getInt("offset_minutes"));
    }
}
