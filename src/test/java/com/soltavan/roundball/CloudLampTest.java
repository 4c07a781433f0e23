/*
 * Drives one lamp end to end against STAND_IN. A fresh user and thing are created, the user signs
 * in, and the lamp reports itself online and off. The list card must show power_off before the
 * lamp screen is opened from the card's started intent. After the on control is clicked, three
 * things must hold: the shadow's reported working_status reads "on", no desired section is left,
 * and the card switches to power_on, each polled through waitFor.
 */
package com.soltavan.roundball;

import static org.junit.Assert.assertFalse;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.MainActivity;
import com.soltavan.roundball.activity.simple.LampRobotActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A lamp switched on from its screen: its shadow is updated and the list hears of it over MQTT. */
@RunWith(RobolectricTestRunner.class)
public class CloudLampTest extends CloudTestSupport {

    @Test
    public void switchingOnUpdatesTheShadowAndTheList() {
        String user = newUser();
        String lamp = newThing(user, "lamp-br-");
        MainActivity main = signIn(user);
        report(main, lamp, "{\"connected\":\"true\",\"working_status\":\"off\",\"color_red_value\":80,"
                + "\"color_green_value\":80,\"color_blue_value\":80}");
        // Waiting for the off text first makes the later change to power_on a visible transition,
        // not a value the card might already show.
        waitFor("the lamp online and off", () -> main.getString(R.string.power_off).equals(stateOf(main, lamp)));

        tapCard(main, lamp);
        LampRobotActivity screen = Robolectric.buildActivity(LampRobotActivity.class, next(main, LampRobotActivity.class))
                .setup().get();
        screen.findViewById(R.id.lamp_txt_open).performClick();

        waitFor("the shadow to say on", () -> "on".equals(shadowState(lamp).optJSONObject("reported").optString("working_status")));
        // Read right after reported turns "on": the desired section being gone shows the device
        // took the request rather than the app's wish still pending.
        assertFalse("the lamp applied what it was asked", shadowState(lamp).has("desired"));
        waitFor("the list to show the lamp on", () -> main.getString(R.string.power_on).equals(stateOf(main, lamp)));
    }
}
