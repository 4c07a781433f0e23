package com.soltavan.roundball.activity.mine;

import static org.junit.Assert.assertEquals;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.TestHost;
import com.soltavan.roundball.configs.IntentKeys;
import com.soltavan.roundball.configs.TApplication;
import com.soltavan.roundball.view.QwSwitchBtn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NotifyActivityTest {

    private static boolean[] shown(NotifyActivity screen) {
        return new boolean[]{((QwSwitchBtn) screen.findViewById(R.id.notify_btn_accept)).isChecked(),
                ((QwSwitchBtn) screen.findViewById(R.id.notify_btn_sound)).isChecked(),
                ((QwSwitchBtn) screen.findViewById(R.id.notify_btn_vibrate)).isChecked()};
    }

    /** What the app starts with: the stored switches, read by TApplication.onCreate into IntentKeys. */
    private static String afterRestart(TApplication app) {
        IntentKeys.notifyAccept = IntentKeys.notifySound = IntentKeys.notifyVibrate = !IntentKeys.notifyAccept;
        app.onCreate();
        return IntentKeys.notifyAccept + " " + IntentKeys.notifySound + " " + IntentKeys.notifyVibrate;
    }

    @Test
    public void eachSwitchIsStoredAndComesBackAtTheNextStart() {
        TApplication app = (TApplication) TestHost.start();
        NotifyActivity screen = Robolectric.buildActivity(NotifyActivity.class).setup().get();
        assertEquals("[true, true, true]", Arrays.toString(shown(screen)));

        screen.findViewById(R.id.notify_btn_sound).performClick();
        assertEquals("true false true", afterRestart(app));
        screen.findViewById(R.id.notify_btn_accept).performClick();
        screen.findViewById(R.id.notify_btn_vibrate).performClick();
        assertEquals("false false false", afterRestart(app));
        assertEquals("[false, false, false]",
                Arrays.toString(shown(Robolectric.buildActivity(NotifyActivity.class).setup().get())));

        screen.findViewById(R.id.notify_btn_accept).performClick();
        screen.findViewById(R.id.notify_btn_sound).performClick();
        screen.findViewById(R.id.notify_btn_vibrate).performClick();
        assertEquals("true true true", afterRestart(app));
    }
}
