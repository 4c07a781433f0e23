/*
 * Checks the device list against STAND_IN. In the first test, a lamp paired to a new user shows
 * the offline text, then a power text once it reports. In the sharing test, owner and guest each
 * sign in through familyRowOf. That helper reports a state, waits for the list to show it, opens
 * the settings from the card, and returns the family row's visibility.
 */
package com.soltavan.roundball;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.MainActivity;
import com.soltavan.roundball.activity.simple.SRobotDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.aws.AwsServiceManager;

/** The device list shows the user's paired lamp, offline until the lamp reports, then with its state. */
@RunWith(RobolectricTestRunner.class)
public class CloudDeviceListTest extends CloudTestSupport {

    @Test
    public void listsAPairedThingWithItsReportedState() {
        String user = newUser();
        // The lamp-br- prefix gives a lamp name, the same family RobotUtilDetailIntentTest maps to
        // the lamp's screen.
        String lamp = newThing(user, "lamp-br-");
        MainActivity main = signIn(user);

        waitFor("the lamp in the list", () -> stateOf(main, lamp) != null);
        assertEquals(main.getString(R.string.h1_state_offline), stateOf(main, lamp));

        // With connected true, working_status off is expected to show as the power_off text.
        report(main, lamp, "{\"connected\":\"true\",\"working_status\":\"off\"}");
        waitFor("the lamp's state", () -> main.getString(R.string.power_off).equals(stateOf(main, lamp)));
    }

    /** The device's settings offer sharing (its family row) to the user who paired it, not to a user it was shared with. */
    @Test
    public void onlyTheUserWhoPairedTheDeviceMayShareIt() {
        String owner = newUser();
        String guest = newUser();
        String lamp = newThing(owner, "lamp-br-");
        // The same lamp is registered to the guest too, after the owner.
        STAND_IN.registerThing(guest, lamp, "1.0.3");

        assertEquals(View.VISIBLE, familyRowOf(owner, lamp, "off"));
        // Releases the AWS clients left from the owner's sign-in before the guest signs in within
        // the same JVM.
        AwsServiceManager.releaseAwsClients(true);
        // The guest reports on rather than the owner's off, so the state changes and the list
        // shows the report.
        assertEquals(View.GONE, familyRowOf(guest, lamp, "on"));
    }

    /** Signs the user in, lets the lamp report (a change, so the list takes it) and opens its settings from its card. */
    private static int familyRowOf(String user, String lamp, String working) {
        MainActivity main = signIn(user);
        report(main, lamp, "{\"connected\":\"true\",\"working_status\":\"" + working + "\"}");
        // Example: working on waits for power_on. Any other value waits for power_off.
        int state = "on".equals(working) ? R.string.power_on : R.string.power_off;
        waitFor("the lamp's state", () -> main.getString(state).equals(stateOf(main, lamp)));
        tapSettings(main, lamp);
        SRobotDetailActivity settings = Robolectric.buildActivity(SRobotDetailActivity.class, next(main, SRobotDetailActivity.class))
                .setup().get();
        // VISIBLE means the settings offer the family row for sharing, and GONE means they do not.
        return settings.findViewById(R.id.robotDetail_rl_relation_hand).getVisibility();
    }
}
