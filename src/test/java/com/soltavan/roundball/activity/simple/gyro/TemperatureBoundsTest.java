/*
 * Opens the thermostat screens from a local status alone and checks the limits they put on values
 * that come in out of range or are stepped past an end. The stepper on ThermostatActivity must
 * hold the set temperature between 5 and 35 in inter and double control modes, and up to 90 in
 * outer mode. The add and minus buttons of TctSysSettingActivity must stop at each setting's
 * limits, which also depend on the control mode.
 */
package com.soltavan.roundball.activity.simple.gyro;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.DeviceHost;
import com.soltavan.roundball.TestHost;
import com.soltavan.roundball.model.RobotStatus;
import com.soltavan.roundball.view.slide.SnappingStepper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The temperature limits the thermostat screens set from the reported control mode. */
@RunWith(RobolectricTestRunner.class)
public class TemperatureBoundsTest {

    @Before
    public void setUp() {
        // The class does not extend CloudTestSupport, so TestHost.start() is its only set-up and
        // every screen is built from the RobotStatus given to DeviceHost.thing.
        TestHost.start();
    }

    /**
     * Builds a complete thermostat status in which only the control mode, set temperature and
     * outer sensor top vary. The fixed calibrations 3.5 and 0.5 are the start values the stepping
     * test counts from.
     */
    private static RobotStatus thermostat(String controlMode, double setTem, double outerTop) {
        RobotStatus s = new RobotStatus();
        s.setOn_off(true);
        s.setWorkmode("hand");
        s.setSafe_lock("off");
        s.setControl_mode(controlMode);
        s.setSet_tem(setTem);
        s.setAir_tem(21);
        s.setFloor_tem(24);
        s.setOuter_sen_top(outerTop);
        s.setInter_sen_cal(3.5);
        s.setOuter_sen_cal(0.5);
        s.setFreeze_protect("on");
        s.setBgl("auto");
        s.setPoweron_state("keep");
        return s;
    }

    /**
     * Opens a fresh ThermostatActivity on each call, so one case cannot carry over into the next,
     * and reads back the value the stepper settled on.
     */
    private static double stepperValue(String controlMode, double setTem) {
        ThermostatActivity screen = DeviceHost.open(ThermostatActivity.class,
                DeviceHost.thing("thermostat-br-01", thermostat(controlMode, setTem, 20)));
        return ((SnappingStepper) screen.findViewById(R.id.thermostat_stepperCustom)).getValue();
    }

    @Test
    public void setTemperatureIsHeldBetweenFiveAndTheControlModesMaximum() {
        // A set temperature of 60 is cut to 35 in inter and double mode but kept in outer mode. In
        // outer mode 95 is cut to 90, and in inter mode 2 is raised to 5.
        assertEquals(35.0, stepperValue("inter", 60), 0);
        assertEquals(35.0, stepperValue("double", 60), 0);
        assertEquals(60.0, stepperValue("outer", 60), 0);
        assertEquals(90.0, stepperValue("outer", 95), 0);
        assertEquals(5.0, stepperValue("inter", 2), 0);
    }

    /**
     * Clicks one button the given number of times and then returns the text of one view, so each
     * assertion sees only the value after the last click.
     */
    private static String click(TctSysSettingActivity screen, int button, int times, int text) {
        for (int i = 0; i < times; i++) {
            screen.findViewById(button).performClick();
        }
        return ((TextView) screen.findViewById(text)).getText().toString();
    }

    @Test
    public void sensorSettingsStepWithinTheirRanges() {
        TctSysSettingActivity single = DeviceHost.open(TctSysSettingActivity.class,
                DeviceHost.thing("thermostat-br-01", thermostat("inter", 22, 34)));
        // The expected values trace the ranges. The outer top goes from 34 to at most 35 and down
        // to no less than 5. The inter calibration goes from 3.5 to at most 4.0, and one minus
        // brings back 3.5. The outer calibration stays at 0.5 going down and stops at 5.0 going
        // up.
        assertEquals("35.0", click(single, R.id.tct_sys_ib1_add, 3, R.id.tct_sys_tv7));
        assertEquals("4.0", click(single, R.id.tct_sys_ib2_add, 3, R.id.tct_sys_tv8));
        assertEquals("3.5", click(single, R.id.tct_sys_ib2_minu, 1, R.id.tct_sys_tv8));
        assertEquals("0.5", click(single, R.id.tct_sys_ib3_minu, 2, R.id.tct_sys_tv9));
        assertEquals("5.0", click(single, R.id.tct_sys_ib3_add, 20, R.id.tct_sys_tv9));
        assertEquals("5.0", click(single, R.id.tct_sys_ib1_minu, 40, R.id.tct_sys_tv7));

        TctSysSettingActivity both = DeviceHost.open(TctSysSettingActivity.class,
                DeviceHost.thing("thermostat-br-01", thermostat("double", 22, 20)));
        // In double mode the stored outer top of 20 is shown as 40.0, and fifty adds stop at 80.0,
        // so this mode has a higher range than inter.
        assertEquals("40.0", ((TextView) both.findViewById(R.id.tct_sys_tv7)).getText().toString());
        assertEquals("80.0", click(both, R.id.tct_sys_ib1_add, 50, R.id.tct_sys_tv7));
    }
}
