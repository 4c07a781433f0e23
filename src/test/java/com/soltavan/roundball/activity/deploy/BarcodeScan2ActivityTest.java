/*
 * Drives the scan screen by handing its camera preview one QR frame per code through
 * DeployScreens.scan. It then checks either the screen that was started or the dialog that shows.
 * Plain device codes go to the power-on guide. Base64 cloud codes are bound for the signed-in
 * CloudTestSupport user. The screen's scanHandled flag tells whether later frames are taken.
 */
package com.soltavan.roundball.activity.deploy;

import static com.soltavan.roundball.activity.deploy.DeployScreens.dialogShows;
import static com.soltavan.roundball.activity.deploy.DeployScreens.dialogText;
import static com.soltavan.roundball.activity.deploy.DeployScreens.scan;
import static com.soltavan.roundball.activity.deploy.DeployScreens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.util.Base64;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.CloudTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import core.app.base.config.cloud.AppConfigManager;

/** The scan screen as the robot list's add card opens it; cloud codes are bound through the AWS stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BarcodeScan2ActivityTest extends CloudTestSupport {

    private BarcodeScan2Activity screen;

    @Before
    public void openScanScreen() {
        // A new screen per test, with the camera permission granted so the preview runs.
        screen = DeployScreens.scanScreen();
    }

    /** The region of the signed-in user's pool, where the user's devices live. */
    private static String usersRegion() {
        return AppConfigManager.getInstance().getAwsConfiguration().optJsonObject("CognitoUserPool").optString("Region");
    }

    /** The QR a set-top box shows: Base64 of its thing name and region. */
    private static String cloudCode(String id, String region) {
        String json = "{\"id\":\"" + id + "\",\"thing_region\":\"" + region + "\"}";
        // NO_WRAP keeps the Base64 on one line with no line breaks, so the QR holds exactly the
        // encoded JSON.
        return Base64.encodeToString(json.getBytes(), Base64.NO_WRAP);
    }

    @Test
    public void scannedDeviceCodeOpensThePowerOnGuideOfItsModel() throws Exception {
        // A plain device code, not Base64 JSON, goes to the power-on guide.
        scan(screen, "tab-qt710-a1b2");

        Intent guide = started(BootActivity.class);
        assertEquals("tab-qt710-a1b2", guide.getStringExtra("intent_str"));
        BootActivity boot = Robolectric.buildActivity(BootActivity.class, guide).setup().get();
        // This model code selects the a_booth guide.
        assertEquals(R.layout.a_booth, boot.getLayoutId());

        // The guide's write button passes the same code on to DeployActivity.
        boot.findViewById(R.id.boot_btn_write).performClick();
        assertEquals("tab-qt710-a1b2", started(DeployActivity.class).getStringExtra("intent_str"));
    }

    @Test
    public void cloudCodeOfTheUsersRegionBindsTheDevice() throws Exception {
        String user = newUser();
        signIn(user);
        // The thing is made through a second new user, not the one signed in.
        String box = newThing(newUser(), "tx3-mini-");

        scan(screen, cloudCode(box, usersRegion()));

        // Binding answers in the background, so the dialog is polled.
        waitFor("the added dialog", () -> dialogShows(R.string.swConfig_hint7));
    }

    @Test
    public void bindingTheCloudRefusesOffersToScanAgain() throws Exception {
        signIn(newUser());

        scan(screen, cloudCode("tx3-mini-unknown", usersRegion()));
        waitFor("the failed dialog", () -> dialogShows(R.string.phoneAdd_add_error));
        // While the failure dialog shows, scanHandled stays set, so further frames are not
        // decoded.
        assertTrue(screen.scanHandled);

        // The rescan choice clears the flag, so the next frame is taken.
        dialogText(R.string.rescan_qr).performClick();
        assertFalse(screen.scanHandled);
    }

    @Test
    public void badCodesShowTheirMessages() throws Exception {
        // Each bad code is answered synchronously, because scan idles the main looper before
        // returning.
        scan(screen, "hello");
        assertTrue(dialogShows(R.string.barcodeScan_error));

        // This code is readable but gets barcodeWrite_hint3 instead of a guide.
        scan(screen, "hxs-c1-12a");
        assertTrue(dialogShows(R.string.barcodeWrite_hint3));

        signIn(newUser());
        // A cloud code naming cn-north-1 is refused with can_not_add_device. Unlike the failed
        // bind, this leaves scanning open.
        scan(screen, cloudCode("tx3-mini-a1b2", "cn-north-1"));
        assertTrue(dialogShows(R.string.can_not_add_device));
        assertFalse(screen.scanHandled);
    }
}
