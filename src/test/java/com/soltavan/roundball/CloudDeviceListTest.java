package com.soltavan.roundball;

import static org.junit.Assert.assertEquals;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The device list shows the user's paired lamp, offline until the lamp reports, then with its state. */
@RunWith(RobolectricTestRunner.class)
public class CloudDeviceListTest extends CloudTestSupport {

    @Test
    public void listsAPairedThingWithItsReportedState() {
        String user = newUser();
        String lamp = newThing(user, "lamp-br-");
        MainActivity main = signIn(user);

        waitFor("the lamp in the list", () -> stateOf(main, lamp) != null);
        assertEquals(main.getString(R.string.h1_state_offline), stateOf(main, lamp));

        report(main, lamp, "{\"connected\":\"true\",\"working_status\":\"off\"}");
        waitFor("the lamp's state", () -> main.getString(R.string.power_off).equals(stateOf(main, lamp)));
    }
}
