/*
 * Checks the thermostat's weekly programme on TctTimingActivity, loaded from the paired shadow
 * into an expandable list with one group per day, Monday as group 0. Each entry reads HH:MM_TTTC,
 * and a day's entries are shown sorted by time with one entry per time. Adding a point goes
 * through TctAddActivity, whose result is passed back to the timing screen by hand. Copy mode
 * sends one day's entries for the other weekdays. Each sent day list is padded to six entries by
 * repeating its last entry.
 */
package com.soltavan.roundball.activity.simple.gyro;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;
import com.soltavan.roundBall.R;
import com.soltavan.roundball.CloudTestSupport;
import com.soltavan.roundball.DeviceHost;
import com.soltavan.roundball.ScreenText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The weekly programme, one day per group; entries ordered by time with one per time. */
@RunWith(RobolectricTestRunner.class)
public class TctScheduleTest extends CloudTestSupport {

    /**
     * Monday starts with 22:00 and holds 07:00 twice, and Wednesday is out of order, so sorting
     * and repeated times are both exercised.
     */
    private static final String WEEK = "\"Mon\":\"22:00_036C,07:00_040C,07:00_042C,12:00_038C\",\"Tues\":\"06:30_041C\","
            + "\"Wed\":\"17:30_045C,08:00_040C\",\"Thur\":\"08:00_038C\",\"Fri\":\"08:00_038C\",\"Sat\":\"09:00_039C\","
            + "\"Sun\":\"09:00_039C\"";

    /**
     * Pairs a thermostat with this week in its shadow and waits for all 7 day groups before any
     * test reads them.
     */
    private TctTimingActivity openWeek() throws Exception {
        String thermostat = DeviceHost.pair("thermostat-br-", "{\"connected\":\"true\"," + WEEK + "}");
        TctTimingActivity screen = DeviceHost.open(TctTimingActivity.class,
                DeviceHost.thing(thermostat, ThermostatActivityTest.status(true)));
        waitFor("the week from the shadow", () -> screen.adapter.getGroupCount() == 7);
        return screen;
    }

    /**
     * A group's children in adapter order, the order the screen shows them.
     */
    private static List<Object> day(TctTimingActivity screen, int group) {
        List<Object> entries = new ArrayList<>();
        for (int i = 0; i < screen.adapter.getChildrenCount(group); i++) {
            entries.add(screen.adapter.getChild(group, i));
        }
        return entries;
    }

    /** Picks the wheel's item as its selection callback reports it (Robolectric gives the wheel no text height to drag). */
    private static void pick(WheelView wheel, int item) throws ReflectiveOperationException {
        wheel.setCurrentItem(item);
        // listener is WheelView's private field; if the library renamed it, getDeclaredField would
        // throw NoSuchFieldException.
        Field listener = WheelView.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((OnItemSelectedListener) listener.get(wheel)).onItemSelected(item);
    }

    @Test
    public void dayListsAreSortedWithOneEntryPerTimeAndANewPointIsSavedInOrder() throws Exception {
        TctTimingActivity screen = openWeek();
        // Monday's four entries become three: 22:00 moves last, and of the two 07:00 entries only
        // 07:00_042C remains.
        assertEquals(Arrays.asList("07:00_042C", "12:00_038C", "22:00_036C"), day(screen, 0));
        // Group 2 is Wednesday, sorted as 08:00 then 17:30.
        assertEquals(Arrays.asList("08:00_040C", "17:30_045C"), day(screen, 2));

        screen.findViewById(R.id.tct_timing_add).performClick();
        Intent addIntent = Shadows.shadowOf(screen).getNextStartedActivityForResult().intent;
        TctAddActivity add = Robolectric.buildActivity(TctAddActivity.class, addIntent).setup().get();
        add.findViewById(R.id.tct_add_day1).performClick();
        // Set without the callback; the hour pick below refreshes the title, where minute item 3
        // shows as 30.
        add.minuteWheel.setCurrentItem(3);
        pick(add.hourWheel, 9);
        pick(add.tempWheel, 34);
        // Hour item 9 and minute item 3 give 09:30.
        assertEquals("09:30", add.titleText.getText().toString());
        assertEquals("22.0", add.subtitleText.getText().toString());
        ScreenText.find(add, add.getString(R.string.save)).performClick();

        // The saved Monday is the four sorted entries with 09:30_044C in place, padded to six by
        // repeating 22:00_036C.
        assertEquals("07:00_042C,09:30_044C,12:00_038C,22:00_036C,22:00_036C,22:00_036C",
                DeviceHost.applied(screen.robotInfo.getThing_Name(), "Mon",
                        "07:00_042C,09:30_044C,12:00_038C,22:00_036C,22:00_036C,22:00_036C").getString("Mon"));
        // Passes the add page's result code and intent back to the timing screen, which then lists
        // the new point in Monday's group.
        Shadows.shadowOf(screen).receiveResult(addIntent, Shadows.shadowOf(add).getResultCode(),
                Shadows.shadowOf(add).getResultIntent());
        assertEquals(Arrays.asList("07:00_042C", "09:30_044C", "12:00_038C", "22:00_036C"), day(screen, 0));
    }

    @Test
    public void copyModeCopiesTheTappedDayToTheOtherWeekdays() throws Exception {
        TctTimingActivity screen = openWeek();
        ScreenText.find(screen, screen.getString(R.string.copy)).performClick();
        // Position 2 is Wednesday, the day copied.
        screen.listView.performItemClick(null, 2, 2);

        // The target days are Monday, Tuesday, Thursday and Friday, joined by "、"; Saturday and
        // Sunday are left out.
        assertEquals(screen.getString(R.string.copy) + screen.getString(R.string.wed1) + screen.getString(R.string.to)
                        + String.join("、", screen.getString(R.string.mon1), screen.getString(R.string.tues1),
                        screen.getString(R.string.thurs1), screen.getString(R.string.fri1)),
                ((TextView) screen.findViewById(R.id.tct_timing_txt_choose)).getText().toString());
        screen.findViewById(R.id.tct_timing_txt_ensure).performClick();
        // Wednesday's two sorted entries, padded to six with 17:30_045C.
        String wed = "08:00_040C,17:30_045C,17:30_045C,17:30_045C,17:30_045C,17:30_045C";
        // The same Wednesday string is sent for Friday as for Monday.
        assertEquals(wed, DeviceHost.applied(screen.robotInfo.getThing_Name(), "Mon", wed).getString("Fri"));
        // Saturday is not a copy target, so it keeps 09:00_039C, padded to six.
        assertEquals("09:00_039C,09:00_039C,09:00_039C,09:00_039C,09:00_039C,09:00_039C",
                DeviceHost.applied(screen.robotInfo.getThing_Name(), "Mon", wed).getString("Sat"));
    }
}
