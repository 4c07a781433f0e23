package com.soltavan.roundball.activity.deploy;

import static com.soltavan.roundball.activity.deploy.DeployScreens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.TestHost;
import com.soltavan.roundball.activity.newversion3.SmarkAndApDeployActivity;
import com.soltavan.roundball.model.EventBean;
import com.soltavan.roundball.model.SmarkDeployBean;

import com.soltavan.roundball.xmpp.XmppSeam;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.common.core.util.http.HttpHelper;
import app.core.base.model.WifiType;
import de.greenrobot.event.EventBus;
import standin.device.DeviceStandIn;

/** The Wi-Fi set-up as the device settings open it (robotDetail_rl_wifi), through to the post to the device. */
@RunWith(RobolectricTestRunner.class)
public class DeployWifiActivityTest {
    /**
     * The vacuum code takes the hotspot path, with a typed Wi-Fi body.
     */
    private static final String VACUUM = "tab-qt710-a1b2";
    /**
     * Set only by the tests that post; null otherwise, hence the check in stopDevice.
     */
    private DeviceStandIn device;

    @Before
    public void startHost() {
        Context app = TestHost.start();
        // A connection bound to an Android Network needs the platform's resolver, which the host lacks,
        // so the posts to the device take the default route (to the stand-in).
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).clearAllNetworks();
    }

    @After
    public void stopDevice() throws Exception {
        System.clearProperty(HttpHelper.DEVICE_HOST);
        if (device != null) {
            device.close();
        }
    }

    private static DeployWifiActivity open(String robot) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeployWifiActivity.class).putExtra("intent_str", robot);
        return Robolectric.buildActivity(DeployWifiActivity.class, intent).setup().get();
    }

    /** Picks a network as DeploySelectWifiActivity hands it back. */
    private static void choose(String ssid, WifiType type) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_str", ssid);
        // The type decides whether a password is needed and what body is posted.
        bundle.putSerializable("intent_type", type);
        EventBus.getDefault().post(new EventBean(2020, bundle));
    }

    private static EditText password(DeployWifiActivity screen) {
        return screen.findViewById(R.id.deploy_edit_pas);
    }

    private static View confirm(DeployWifiActivity screen) {
        return screen.findViewById(R.id.deploy_btn_ok);
    }

    /** Confirms and returns the set-up the screen hands to the power-on guide. */
    private static Intent submit(DeployWifiActivity screen) {
        confirm(screen).performClick();
        // Consumes started intents up to the guide; the test fails if the guide was not opened.
        return started(DeploySimpleBeginActivity.class);
    }

    private static <T extends android.app.Activity> T build(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void setUpPostsTheChosenNetworkToTheDeviceAndTakesItsAnswer() throws Exception {
        // Built with 200 here, while the refusal test uses 500.
        device = new DeviceStandIn(200);
        System.setProperty(HttpHelper.DEVICE_HOST, device.host());
        DeployWifiActivity screen = open(VACUUM);
        choose("Home", WifiType.WPA);
        password(screen).setText("secret123");

        DeploySimpleBeginActivity guide = build(DeploySimpleBeginActivity.class, submit(screen));
        guide.findViewById(R.id.deploySimple_btn_next).performClick();
        Intent waitForHotspot = started(DeploySimpleConnActivity.class);
        // the phone joins the device's hotspot (gateway 192.168.99.1)
        DhcpInfo dhcp = new DhcpInfo();
        // DhcpInfo keeps the first octet in the lowest byte. Shifts bind tighter than |, so this
        // is 192, 168, 99 and 1 in octet order.
        dhcp.gateway = 192 | 168 << 8 | 99 << 16 | 1 << 24;
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setDhcpInfo(dhcp);
        // Once it sees the hotspot gateway, the wait screen starts the sending screen.
        build(DeploySimpleConnActivity.class, waitForHotspot);
        DeploySimpleEndOld2Activity sending = build(DeploySimpleEndOld2Activity.class, started(DeploySimpleEndOld2Activity.class));

        // Waits up to 5 s for the first post: the request line, then the body, with fields in the
        // order ssid, type, password.
        assertEquals("POST /\n{\"ssid\":\"Home\",\"type\":\"WPA\",\"password\":\"secret123\"}", device.nextRequest(5000));
        // accepted: no second try; the screen waits until the device comes online, as the robot list reports it
        DeployScreens.runFor(2500);
        // A timeout of 0 does not wait, so null means the first answer stopped the retries.
        assertNull(device.nextRequest(0));
        // Code 2109 with the JID is the online report the sending screen waits for.
        EventBus.getDefault().post(new EventBean(2109, VACUUM + "@roundball"));
        // Gives the screen's timer time to act on the report.
        DeployScreens.runFor(1000);
        TextView state = sending.findViewById(R.id.deploySimple_txt_state);
        assertEquals(sending.getString(R.string.swConfig_hint7), state.getText().toString());
    }

    @Test
    public void deviceThatRefusesTheSetUpIsTriedFourTimesThenReported() throws Exception {
        device = new DeviceStandIn(500);
        System.setProperty(HttpHelper.DEVICE_HOST, device.host());
        // Opened directly, with the body in intent_str and the robot in intent_str2, skipping the
        // earlier screens.
        Intent intent = new Intent().putExtra("intent_str", "{\"ssid\":\"Home\"}").putExtra("intent_str2", VACUUM);
        DeploySimpleEndOld2Activity sending = build(DeploySimpleEndOld2Activity.class, intent);

        TextView state = sending.findViewById(R.id.deploySimple_txt_state);
        XmppSeam.await(() -> sending.getString(R.string.swConfig_hint8).equals(state.getText().toString()));
        // Exactly four identical posts, and no fifth, before the failure is shown.
        for (int i = 0; i < 4; i++) {
            assertEquals("POST /\n{\"ssid\":\"Home\"}", device.nextRequest(0));
        }
        assertNull(device.nextRequest(0));
        assertEquals(View.VISIBLE, sending.findViewById(R.id.deploySimple_ll_state2).getVisibility());
    }

    @Test
    public void confirmNeedsEightCharactersUnlessTheNetworkIsOpen() {
        DeployWifiActivity screen = open(VACUUM);
        choose("Office", WifiType.WPA);
        assertFalse(confirm(screen).isEnabled());
        // Seven characters leave confirm disabled; eight enable it.
        password(screen).setText("1234567");
        assertFalse(confirm(screen).isEnabled());
        password(screen).setText("12345678");
        assertTrue(confirm(screen).isEnabled());

        choose("Cafe", WifiType.NONE);
        assertEquals(View.GONE, screen.findViewById(R.id.deploy_ll_pas).getVisibility());
        // An open network hides the row and accepts an empty password.
        password(screen).setText("");
        assertTrue(confirm(screen).isEnabled());
    }

    @Test
    public void smartDevicesGetTheirOwnBodyAndOpenNetworksNoPassword() {
        DeployWifiActivity screen = open("lamp-br-0a1b");
        choose("Cafe", WifiType.NONE);
        // Text typed after choosing an open network is not sent; the body's password is empty.
        password(screen).setText("left over");

        Intent begin = submit(screen);
        SmarkDeployBean bean = begin.getParcelableExtra("intent_bean");
        // The smart-device body holds ssid, password and robot, with no type field.
        assertEquals("{\"ssid\":\"Cafe\",\"password\":\"\",\"robot\":\"lamp-br-0a1b\"}", bean.postBody);

        DeploySimpleBeginActivity guide = build(DeploySimpleBeginActivity.class, begin);
        guide.findViewById(R.id.deploySimple_btn_next).performClick();
        started(SmarkAndApDeployActivity.class);
    }

    @Test
    public void networkUsedBeforeGetsItsPasswordBack() {
        DeployWifiActivity first = open(VACUUM);
        choose("Attic", WifiType.WPA);
        password(first).setText("attic-pass");
        // Submitting stores the password for this SSID beyond the screen's own life.
        submit(first);

        DeployWifiActivity again = open(VACUUM);
        choose("Attic", WifiType.WPA);
        // A new screen restores it as soon as the same SSID is chosen. At ten characters, it
        // enables confirm.
        assertEquals("attic-pass", password(again).getText().toString());
        assertTrue(confirm(again).isEnabled());
    }
}
