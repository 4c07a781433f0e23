/*
 * Runs a lamp schedule through the cloud path. A new user and lamp are created, the user signs in,
 * and a report puts the lamp online. Tapping the lamp's card yields the intent whose extras open
 * the schedule list. The add screen then sets the first open option, a 07:30 time and a repeat,
 * and saves. Its result code is handed back to the list, which must then show one entry at 07:30.
 */
package com.soltavan.roundball.activity.robot;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.CloudTestSupport;
import com.soltavan.roundball.ScreenText;
import com.soltavan.roundball.activity.MainActivity;
import com.soltavan.roundball.activity.simple.LampRobotActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

/** A schedule added for a lamp (function Dealdig_User_Add_Auto_By_Thing) is listed (..._Query_Auto_By_Thing). */
@RunWith(RobolectricTestRunner.class)
public class CloudScheduleTest extends CloudTestSupport {

    @Test
    public void anAddedScheduleIsListed() {
        String user = newUser();
        String lamp = newThing(user, "lamp-br-");
        MainActivity main = signIn(user);
        report(main, lamp, "{\"connected\":\"true\",\"working_status\":\"off\"}");
        // The card shows the off label only once the report has arrived, so this also waits for
        // the lamp to be online.
        waitFor("the lamp online", () -> main.getString(R.string.power_off).equals(stateOf(main, lamp)));

        // the lamp as the list hands it on; its screen's schedule button opens the schedules with it
        tapCard(main, lamp);
        Intent lampScreen = next(main, LampRobotActivity.class);
        DeviceBespokeActivity schedules = Robolectric.buildActivity(DeviceBespokeActivity.class,
                new Intent().putExtras(lampScreen.getExtras())).setup().get();
        // The list must be empty and the screen still open; an empty list alone also holds before
        // anything has loaded.
        waitFor("the empty schedule list", () -> schedules.appointments.isEmpty() && !schedules.isFinishing());

        ScreenText.find(schedules, schedules.getString(R.string.add)).performClick();
        Intent addIntent = next(schedules, DeviceBespokeAddActivity.class);
        DeviceBespokeAddActivity add = Robolectric.buildActivity(DeviceBespokeAddActivity.class, addIntent).setup().get();
        add.findViewById(R.id.bespoke_rl_open0).performClick();
        // Picks the first item of the dialog that the open row shows.
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The last two arguments, 7 and 30, become the 07:30 checked at the end.
        add.onTimePicked(0, 7, 30);
        add.onRepeatChanged(Arrays.asList(1, 2, 3, 4, 5), 2);
        ScreenText.find(add, add.getString(R.string.save)).performClick();

        waitFor("the add screen to close", add::isFinishing);
        // Only the result code goes back, with no data, so the list itself must fetch the new
        // schedule before it can show it.
        Shadows.shadowOf(schedules).receiveResult(addIntent, Shadows.shadowOf(add).getResultCode(), null);
        waitFor("the schedule in the list", () -> schedules.appointments.size() == 1
                && "07:30".equals(timeShown(schedules)));
    }

    private static String timeShown(Activity schedules) {
        // findViewById returns the first row only, and null while no row exists, which keeps the
        // wait polling.
        TextView time = schedules.findViewById(R.id.bespokeItem_txt_time);
        return time == null ? null : time.getText().toString();
    }
}
