/*
 * Checks that the app's launcher entry opens WelcomeActivity with its title showing, and that on
 * the main looper's clock this screen starts SplashActivity and finishes at two seconds, not
 * before.
 */
package com.soltavan.roundball.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void freshStartShowsTheWelcomeScreenAndOpensTheSplashScreenAfterTwoSeconds() {
        Application app = TestHost.start();
        // The launch intent comes from the package manager, so the test passes only while the
        // manifest names WelcomeActivity as the launcher screen.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.view_title).getVisibility());
        // At 1500 ms the handover is still pending: nothing has started and the screen is not
        // finishing.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(welcome).getNextStartedActivity());
        assertFalse(welcome.isFinishing());

        // These 500 ms bring the clock to 1500 + 500 = 2000 ms, so the handover runs now and only
        // now.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }
}
