/*
 * Drives the thermostat's system settings screen against a paired device. The freeze protection
 * button must send freeze_protect on to the shadow. A later report of both sensor calibrations
 * must then reach two text views. Calibrations arrive in tenths of a degree, so the reported 15
 * and 35 are expected as 1.5 and 3.5.
 */
package com.soltavan.roundball.activity.simple.gyro;

import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.CloudTestSupport;
import com.soltavan.roundball.DeviceHost;
import com.soltavan.roundball.model.RobotStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A thermostat setting switch goes to the shadow; reported sensor calibrations (tenths of a degree) are shown. */
@RunWith(RobolectricTestRunner.class)
public class TctSysSettingActivityTest extends CloudTestSupport {

    @Test
    public void freezeProtectionIsSentAndReportedCalibrationsAreShownInDegrees() throws Exception {
        // REPORTED leaves its JSON object open so tests can add or change fields by text, which is
        // why the closing brace is appended here.
        String thermostat = DeviceHost.pair("thermostat-br-", ThermostatActivityTest.REPORTED + "}");
        RobotStatus status = ThermostatActivityTest.status(true);
        // The local status starts with freeze protection off, and the click is expected to send
        // on.
        status.setFreeze_protect("off");
        status.setBgl("auto");
        status.setPoweron_state("off");
        status.setOuter_sen_top(30);
        status.setInter_sen_cal(1);
        status.setOuter_sen_cal(1);
        TctSysSettingActivity screen = DeviceHost.open(TctSysSettingActivity.class, DeviceHost.thing(thermostat, status));

        screen.findViewById(R.id.tct_sys_tv1_btn1).performClick();
        DeviceHost.applied(thermostat, "freeze_protect", "on");

        TextView inter = screen.findViewById(R.id.tct_sys_tv8);
        TextView outer = screen.findViewById(R.id.tct_sys_tv9);
        DeviceHost.report(thermostat, "{\"inter_sen_cal\":15,\"outer_sen_cal\":35}", "the reported calibrations",
                () -> "1.5".equals(inter.getText().toString()) && "3.5".equals(outer.getText().toString()));
    }
}
