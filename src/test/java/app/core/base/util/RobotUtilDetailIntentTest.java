/*
 * Runs RobotUtil.getDetailIntent over a table of device names and checks that each one resolves to
 * the expected activity. Both sides are compared as class-name strings taken from the intent's
 * component.
 */
package app.core.base.util;

import static org.junit.Assert.assertEquals;

import com.soltavan.roundball.activity.simple.BedsideLampActivity;
import com.soltavan.roundball.activity.simple.ECRobotActivity;
import com.soltavan.roundball.activity.simple.GyroH320Activity;
import com.soltavan.roundball.activity.simple.GyroM178Activity;
import com.soltavan.roundball.activity.simple.LampRobotActivity;
import com.soltavan.roundball.activity.simple.PBRobotActivity;
import com.soltavan.roundball.activity.simple.SRobotCtrlActivity;
import com.soltavan.roundball.activity.simple.STBoxActivity2;
import com.soltavan.roundball.activity.simple.gyro.TabQT360wActivity;
import com.soltavan.roundball.activity.simple.gyro.TemperaRobotActivity;
import com.soltavan.roundball.activity.simple.gyro.ThermostatActivity;
import com.soltavan.roundball.activity.socket.SocketMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Which control screen a device in the robot list opens, by the model prefix of its name. */
@RunWith(RobolectricTestRunner.class)
public class RobotUtilDetailIntentTest {

    @Test
    public void eachModelFamilyOpensItsOwnScreen() {
        // Several names share one screen. For example, tx3-mini, projector-stbox and stbox all
        // expect STBoxActivity2. The table also holds an upper-case name (SOCK-BR-0A1B) and names
        // with an @family suffix, one of them with a resource part after a slash.
        Object[][] table = {
                {"bed-lamp-0a1b", BedsideLampActivity.class},
                {"lamp-br-0a1b@family/res", LampRobotActivity.class},
                {"sock-pw-0a1b", SocketMainActivity.class},
                {"sock-c85-0a1b", ECRobotActivity.class},
                {"SOCK-BR-0A1B", PBRobotActivity.class},
                {"by-t0a1b", TemperaRobotActivity.class},
                {"thermostat-br-0a1b", ThermostatActivity.class},
                {"thermostat-by-0a1b", ThermostatActivity.class},
                {"tx3-mini-0a1b", STBoxActivity2.class},
                {"projector-stbox-0a1b", STBoxActivity2.class},
                {"stbox-0a1b", STBoxActivity2.class},
                {"wotn-h320-0a1b", GyroH320Activity.class},
                {"rob-vacuum8-0a1b", GyroH320Activity.class},
                {"drobot-d400-0a1b", GyroH320Activity.class},
                {"airob-m178-0a1b", GyroM178Activity.class},
                {"robot-m-0a1b", GyroM178Activity.class},
                {"tab-qt360w-0a1b", TabQT360wActivity.class},
                {"fr-m1-0a1b", TabQT360wActivity.class},
                {"tab-t360-0a1b", SRobotCtrlActivity.class},
                {"jm-x1-0a1b@family", SRobotCtrlActivity.class},
        };
        // The loop stops at the first row whose screen differs, because assertEquals throws there.
        // Later rows are then not checked in that run.
        for (Object[] row : table) {
            String name = (String) row[0];
            // The row's name is the assertion message, so a wrong mapping reports which name
            // failed. An intent without a component fails with a NullPointerException instead of
            // an assertion.
            assertEquals(name, ((Class<?>) row[1]).getName(),
                    RobotUtil.getDetailIntent(RuntimeEnvironment.getApplication(), name).getComponent().getClassName());
        }
    }
}
