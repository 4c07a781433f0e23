/*
 * Opens the robot settings screen for a given JID, and through tap clicks a row and reads the
 * activity it started. A c1 robot's Wi-Fi row must start DeployWifiActivity with the JID's local
 * part as intent_str, and its admin row must start DeployAdminActivity. An r162 robot's Wi-Fi row
 * must go to OldUseActivity instead.
 */
package com.soltavan.roundball.activity.robot;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.TestHost;
import com.soltavan.roundball.activity.deploy.DeployAdminActivity;
import com.soltavan.roundball.activity.deploy.DeployWifiActivity;
import com.soltavan.roundball.activity.deploy.OldUseActivity;
import com.soltavan.roundball.model.Contact;
import com.soltavan.roundball.model.RobotInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** An XMPP robot's settings open its Wi-Fi and admin set-up, or the old-robot page for models without. */
@RunWith(RobolectricTestRunner.class)
public class RobotDetailActivityTest {

    private static RobotDetailActivity open(String jid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RobotDetailActivity.class)
                .putExtra("intent_bean", new RobotInfo(new Contact(jid)));
        return Robolectric.buildActivity(RobotDetailActivity.class, intent).setup().get();
    }

    private static Intent tap(RobotDetailActivity screen, int row) {
        screen.findViewById(row).performClick();
        // getNextStartedActivity also removes the intent it returns, so each tap reads only its
        // own start, or null if the click started nothing.
        return Shadows.shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void wifiAndAdminRowsOpenTheSetUpOfTheirModel() {
        // The host is started before any screen is built.
        TestHost.start();
        RobotDetailActivity c1 = open("hxs-c1-0001@family");
        Intent wifi = tap(c1, R.id.robotDetail_rl_wifi);
        assertEquals(DeployWifiActivity.class.getName(), wifi.getComponent().getClassName());
        // The extra is the JID without its @family part.
        assertEquals("hxs-c1-0001", wifi.getStringExtra("intent_str"));
        assertEquals(DeployAdminActivity.class.getName(), tap(c1, R.id.robotDetail_rl_admin).getComponent().getClassName());

        // A separate screen, so this tap reads only the starts of its own shadow.
        RobotDetailActivity older = open("yb-r162-0001@family");
        assertEquals(OldUseActivity.class.getName(), tap(older, R.id.robotDetail_rl_wifi).getComponent().getClassName());
    }
}
