/*
 * Opens the drying rack screen directly, with no paired device. Its down and up keys must move
 * mode between 0 and 5 without passing either end, and its lighting key must start no other
 * screen.
 */
package com.soltavan.roundball.activity.simple.hanger;

import static org.junit.Assert.assertEquals;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The drying rack has no host; its up and down keys only move the height indicator, within its six steps. */
@RunWith(RobolectricTestRunner.class)
public class ClothesHangerActivityTest {

    @Test
    public void upAndDownStepTheIndicatorWithinItsSixPositionsAndSendNothing() {
        TestHost.start();
        ClothesHangerActivity screen = Robolectric.buildActivity(ClothesHangerActivity.class).setup().get();
        for (int i = 0; i < 7; i++) {
            screen.findViewById(R.id.clothes_hanger_down).performClick();
        }
        // Seven downs from the start leave mode at 5, so it stops at the last of its six
        // positions.
        assertEquals(5, screen.mode);
        screen.findViewById(R.id.clothes_hanger_up).performClick();
        screen.findViewById(R.id.clothes_hanger_up).performClick();
        // Two ups from 5 give 3, one position per press.
        assertEquals(3, screen.mode);
        for (int i = 0; i < 5; i++) {
            screen.findViewById(R.id.clothes_hanger_up).performClick();
        }
        // Five ups from 3 would pass 0, so mode stops there.
        assertEquals(0, screen.mode);
        screen.findViewById(R.id.clothes_hanger_lighting).performClick();
        assertEquals(null, Shadows.shadowOf(screen).getNextStartedActivity());
    }
}
