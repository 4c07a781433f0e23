/*
 * Covers the three notification switches: accept, sound and vibrate. The first test toggles them
 * on the screen and, through afterRestart, reruns TApplication.onCreate to show that each state
 * was stored and read back into the IntentKeys flags. It also rebuilds the screen to see it show
 * the stored state. The second test posts notices through NotificationDispatcher and inspects the
 * channel of each notice, checking that sound and vibration follow the switches at dispatch time.
 */
package com.soltavan.roundball.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.app.core.util.NotificationDispatcher;
import com.soltavan.roundBall.R;
import com.soltavan.roundball.TestHost;
import com.soltavan.roundball.configs.IntentKeys;
import com.soltavan.roundball.configs.TApplication;
import com.soltavan.roundball.view.QwSwitchBtn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NotifyActivityTest {

    private static boolean[] shown(NotifyActivity screen) {
        // The order is accept, sound, vibrate, matching the expected strings.
        return new boolean[]{((QwSwitchBtn) screen.findViewById(R.id.notify_btn_accept)).isChecked(),
                ((QwSwitchBtn) screen.findViewById(R.id.notify_btn_sound)).isChecked(),
                ((QwSwitchBtn) screen.findViewById(R.id.notify_btn_vibrate)).isChecked()};
    }

    /** What the app starts with: the stored switches, read by TApplication.onCreate into IntentKeys. */
    private static String afterRestart(TApplication app) {
        // Presets all three flags to the opposite of accept's current value, so onCreate has to
        // reload them to match. For example, after sound alone is switched off, accept is true, so
        // all three become false, and only a reload can bring accept and vibrate back to true.
        IntentKeys.notifyAccept = IntentKeys.notifySound = IntentKeys.notifyVibrate = !IntentKeys.notifyAccept;
        app.onCreate();
        return IntentKeys.notifyAccept + " " + IntentKeys.notifySound + " " + IntentKeys.notifyVibrate;
    }

    @Test
    public void eachSwitchIsStoredAndComesBackAtTheNextStart() {
        TApplication app = (TApplication) TestHost.start();
        NotifyActivity screen = Robolectric.buildActivity(NotifyActivity.class).setup().get();
        // A fresh start shows all three switches on.
        assertEquals("[true, true, true]", Arrays.toString(shown(screen)));

        // Each click flips one switch and must store it at once; no save step follows.
        screen.findViewById(R.id.notify_btn_sound).performClick();
        assertEquals("true false true", afterRestart(app));
        screen.findViewById(R.id.notify_btn_accept).performClick();
        screen.findViewById(R.id.notify_btn_vibrate).performClick();
        assertEquals("false false false", afterRestart(app));
        // A newly built screen must show the same stored state.
        assertEquals("[false, false, false]",
                Arrays.toString(shown(Robolectric.buildActivity(NotifyActivity.class).setup().get())));

        // Switching everything back on shows the stored values change in both directions.
        screen.findViewById(R.id.notify_btn_accept).performClick();
        screen.findViewById(R.id.notify_btn_sound).performClick();
        screen.findViewById(R.id.notify_btn_vibrate).performClick();
        assertEquals("true true true", afterRestart(app));
    }

    /** The channel of the notice the dispatcher posted for the sender. */
    private static NotificationChannel channelOf(NotificationManager manager, String from) {
        // The notice's id is the sender's hashCode, so the sender string finds its notice.
        String channel = Shadows.shadowOf(manager).getNotification(from.hashCode()).getChannelId();
        return manager.getNotificationChannel(channel);
    }

    @Test
    public void aNoticeSoundsAndVibratesOnlyAsTheSwitchesSay() {
        TestHost.start();
        NotifyActivity screen = Robolectric.buildActivity(NotifyActivity.class).setup().get();
        NotificationManager manager = (NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE);
        // Sound and vibrate go off while accept stays on, so the notice is still posted.
        screen.findViewById(R.id.notify_btn_sound).performClick();
        screen.findViewById(R.id.notify_btn_vibrate).performClick();
        NotificationDispatcher.dispatch("quiet@family", "a notice");
        // With both switches off, the channel has no sound and no vibration.
        assertNull(channelOf(manager, "quiet@family").getSound());
        assertFalse(channelOf(manager, "quiet@family").shouldVibrate());

        screen.findViewById(R.id.notify_btn_sound).performClick();
        screen.findViewById(R.id.notify_btn_vibrate).performClick();
        // A different sender gives a different notice id, so the earlier notice is not read again.
        NotificationDispatcher.dispatch("loud@family", "a notice");
        assertNotNull(channelOf(manager, "loud@family").getSound());
        assertTrue(channelOf(manager, "loud@family").shouldVibrate());
    }
}
