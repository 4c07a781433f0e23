/*
 * Drives SplashActivity with values written into AwsStatusManager before the screen is built.
 * store writes place, name and password and builds the screen; openSplash returns the sign-in
 * intent the screen started by itself, if any. A stored place and name open MySignInActivity at
 * once, with intent_relogin 1 when a password is stored and 2 when it is empty. Otherwise the
 * splash screen waits on its login and register buttons and finishes on an EventBean with code
 * 8107 posted to the default EventBus.
 */
package com.soltavan.roundball.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.TestHost;
import com.soltavan.roundball.mobile.authUI.MySignInActivity;
import com.soltavan.roundball.model.EventBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util.AwsStatusManager;
import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() {
        // Every activity built here needs the XMPP service bound, so TestHost starts before each
        // test.
        TestHost.start();
    }

    @Test
    public void aStoredAccountOpensSignInAtOnceToSignInAgainOrToAskForThePassword() {
        // Default -1 tells a missing extra apart from the 0 a button login carries.
        assertEquals(1, openSplash("+86", "13800000000", "secret123").getIntExtra("intent_relogin", -1));
        assertEquals(2, openSplash("+86", "13800000000", "").getIntExtra("intent_relogin", -1));
    }

    @Test
    public void withoutPlaceAndNameItStaysWithItsButtonsUntilSignInEnds() {
        // An empty place or an empty name alone keeps the splash screen up: nothing is started by
        // itself.
        assertNull(openSplash("", "13800000000", "secret123"));
        assertNull(openSplash("+86", "", "secret123"));
        // All empty, so the intents the buttons start are not mixed with an automatic start.
        SplashActivity splash = store("", "", "");
        assertEquals(View.VISIBLE, splash.findViewById(R.id.first_btn_login).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.first_btn_register).getVisibility());

        splash.findViewById(R.id.first_btn_login).performClick();
        Intent login = shadowOf(splash).getNextStartedActivity();
        assertEquals(MySignInActivity.class.getName(), login.getComponent().getClassName());
        // A button login carries intent_relogin 0, unlike the stored-account cases.
        assertEquals(0, login.getIntExtra("intent_relogin", -1));
        splash.findViewById(R.id.first_btn_register).performClick();
        Intent register = shadowOf(splash).getNextStartedActivity();
        assertEquals(MySignInActivity.class.getName(), register.getComponent().getClassName());
        assertTrue(register.getBooleanExtra("intent_register_boolean", false));

        assertFalse(splash.isFinishing());
        // The assertion right after relies on the event reaching the splash screen during post,
        // without idling the looper.
        EventBus.getDefault().post(new EventBean(8107));
        assertTrue(splash.isFinishing());
    }

    /** The screen the splash screen opens by itself for the stored account, or null. */
    private static Intent openSplash(String place, String name, String password) {
        Intent next = shadowOf(store(place, name, password)).getNextStartedActivity();
        if (next != null) {
            assertEquals(MySignInActivity.class.getName(), next.getComponent().getClassName());
        }
        return next;
    }

    private static SplashActivity store(String place, String name, String password) {
        AwsStatusManager store = AwsStatusManager.getInstance();
        // Written before the activity is built, because the screen reads them during setup.
        store.putString("place_num", place);
        store.putString("loginName", name);
        store.putString("password", password);
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }
}
