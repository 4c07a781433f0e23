/*
 * Robolectric tests drive RobotDetailActivity and RobotVersionStateActivity from an intent whose
 * "intent_bean" is a RobotInfo wrapping a Contact built from the robot's JID. They then check
 * which screen a row tap starts, what XMPP message goes out, and a static notice flag. Each test
 * first calls TestHost.start(). The band test also attaches an XmppSeam to the application, so the
 * messages the page sends are recorded and can be awaited.
 */
package com.soltavan.roundball.activity.robot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Base64;

import com.app.core.util.NotificationDispatcher;
import com.soltavan.roundBall.R;
import com.soltavan.roundball.TestHost;
import com.soltavan.roundball.activity.deploy.DeployAdminActivity;
import com.soltavan.roundball.activity.deploy.DeployWifiActivity;
import com.soltavan.roundball.activity.deploy.OldUseActivity;
import com.soltavan.roundball.model.Contact;
import com.soltavan.roundball.model.RobotInfo;
import com.soltavan.roundball.xmpp.XmppSeam;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.PacketExtension;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/**
 * An XMPP robot's settings open its Wi-Fi and admin set-up, or the old-robot page for models without;
 * a band scanned there is sent to the robot; the upgrade page silences notices only while it is open.
 */
@RunWith(RobolectricTestRunner.class)
public class RobotDetailActivityTest {

    /**
     * setup() runs create, start and resume, so the page is fully shown before any row is tapped;
     * the robot is identified only by the JID handed in.
     */
    private static RobotDetailActivity open(String jid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RobotDetailActivity.class)
                .putExtra("intent_bean", new RobotInfo(new Contact(jid)));
        return Robolectric.buildActivity(RobotDetailActivity.class, intent).setup().get();
    }

    /**
     * getNextStartedActivity takes the started intent off the shadow's queue, so successive taps
     * on one screen each get their own intent; if a click starts nothing it returns null and the
     * caller's getComponent() throws.
     */
    private static Intent tap(RobotDetailActivity screen, int row) {
        screen.findViewById(row).performClick();
        return Shadows.shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void wifiAndAdminRowsOpenTheSetUpOfTheirModel() {
        TestHost.start();
        RobotDetailActivity c1 = open("hxs-c1-0001@family");
        Intent wifi = tap(c1, R.id.robotDetail_rl_wifi);
        assertEquals(DeployWifiActivity.class.getName(), wifi.getComponent().getClassName());
        // The Wi-Fi set-up receives only the JID's part before "@": "hxs-c1-0001@family" gives
        // "hxs-c1-0001".
        assertEquals("hxs-c1-0001", wifi.getStringExtra("intent_str"));
        assertEquals(DeployAdminActivity.class.getName(), tap(c1, R.id.robotDetail_rl_admin).getComponent().getClassName());

        // A robot whose JID has a different model prefix gets OldUseActivity from the same Wi-Fi
        // row instead of the set-up page.
        RobotDetailActivity older = open("yb-r162-0001@family");
        assertEquals(OldUseActivity.class.getName(), tap(older, R.id.robotDetail_rl_wifi).getComponent().getClassName());
    }

    /**
     * Returns the "command" extension's XML with &quot; turned back into quotes, so JSON keys and
     * values can be matched as plain text; a message without that extension yields "", which
     * matches no search.
     */
    private static String command(Message message) {
        PacketExtension command = message.getExtension("command", "jabber:client");
        return command == null ? "" : command.toXML().replace("&quot;", "\"");
    }

    @Test
    public void aBandScannedBeforeTheConnectionIsUpIsSentOnceConnectedWithItsValuesAsScanned() throws Exception {
        Application app = TestHost.start();
        XmppSeam seam = XmppSeam.attach(app);
        Intent intent = new Intent(app, RobotDetailActivity.class)
                .putExtra("intent_bean", new RobotInfo(new Contact("hxs-c1-0001@family")));
        // The page is only created and started, not resumed, so the scan result below reaches it
        // before resume, the case the test name ties to the connection not yet being up.
        ActivityController<RobotDetailActivity> page = Robolectric.buildActivity(RobotDetailActivity.class, intent).create().start();
        // The band's id "kid7" and key "k3yid" are Base64-encoded under "result" and delivered
        // with request code 1236 and RESULT_OK.
        String band = "{\"id\":\"kid7\",\"k\":\"k3yid\",\"t\":\"1\"}";
        page.get().onActivityResult(1236, Activity.RESULT_OK,
                new Intent().putExtra("result", Base64.encodeToString(band.getBytes(), Base64.DEFAULT)));
        page.resume();

        // Waits for any sent message whose command carries robot_ctrled_dev_key; the first such
        // command must map id kid7 to robot_ctrled_dev_id and k3yid to robot_ctrled_dev_key.
        XmppSeam.await(() -> seam.sent(Message.class).stream().anyMatch(m -> command(m).contains("robot_ctrled_dev_key")));
        String config = seam.sent(Message.class).stream().map(RobotDetailActivityTest::command)
                .filter(c -> c.contains("robot_ctrled_dev_key")).findFirst().get();
        assertTrue(config, config.contains("\"robot_ctrled_dev_id\":\"kid7\"") && config.contains("\"robot_ctrled_dev_key\":\"k3yid\""));
    }

    @Test
    public void leavingTheUpgradePageTurnsNoticesBackOn() {
        TestHost.start();
        // No component is set on the intent; buildActivity supplies RobotVersionStateActivity
        // itself.
        Intent intent = new Intent().putExtra("intent_bean", new RobotInfo(new Contact("yb-r162-0001@family")));
        ActivityController<RobotVersionStateActivity> page = Robolectric.buildActivity(RobotVersionStateActivity.class, intent).setup();
        // notifyEnabled is static on NotificationDispatcher: it must be false while the page is
        // shown and true again after pause, stop and destroy.
        assertFalse(NotificationDispatcher.notifyEnabled);
        page.pause().stop().destroy();
        assertTrue(NotificationDispatcher.notifyEnabled);
    }
}
