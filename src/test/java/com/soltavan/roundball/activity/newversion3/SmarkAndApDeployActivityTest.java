package com.soltavan.roundball.activity.newversion3;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.CloudTestSupport;
import com.soltavan.roundball.configs.TApplication;
import com.soltavan.roundball.model.SmarkDeployBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import app.common.core.util.http.HttpHelper;
import app.core.base.model.WifiType;
import standin.device.DeviceStandIn;

/**
 * A device set up by smart config, as the guide of a smart device opens it: the device hears the network in the
 * lengths of the phone's broadcasts and answers, the set-up body is posted to it, and its pairing
 * notice (over the AWS stand-in) ends the set-up.
 */
@RunWith(RobolectricTestRunner.class)
public class SmarkAndApDeployActivityTest extends CloudTestSupport {

    @After
    public void clearDeviceHost() {
        System.clearProperty(HttpHelper.DEVICE_HOST);
    }

    /** The data bytes of one broadcast round, after its four start marks (length 0x20 + byte). */
    private static String heard(DatagramSocket air, int count) throws Exception {
        DatagramPacket packet = new DatagramPacket(new byte[0x400], 0x400);
        do {
            air.receive(packet);
        } while (packet.getLength() != 0x1F3);
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        while (data.size() < count) {
            air.receive(packet);
            data.write((packet.getLength() - 0x20) & 0xff);
        }
        return new String(data.toByteArray(), StandardCharsets.UTF_8);
    }

    @Test
    public void theDeviceHearsTheNetworkTakesTheBodyAndItsPairingEndsTheSetUp() throws Exception {
        String user = newUser();
        signIn(user);
        Context app = RuntimeEnvironment.getApplication();
        // posts take the default route (see DeployWifiActivityTest)
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).clearAllNetworks();
        String plug = "sock-br-" + UUID.randomUUID().toString().substring(0, 6);
        SmarkDeployBean bean = new SmarkDeployBean();
        bean.robotJid = plug;
        bean.ssid = "Home";
        bean.bssid = "aa:bb:cc:dd:ee:ff";
        bean.pas = "secret123";
        bean.wifiType = WifiType.WPA;
        bean.postBody = "{\"ssid\":\"Home\",\"password\":\"secret123\",\"robot\":\"" + plug + "\"}";

        try (DeviceStandIn device = new DeviceStandIn(200);
             DatagramSocket air = new DatagramSocket(new InetSocketAddress("127.0.0.1", 10001))) {
            System.setProperty(HttpHelper.DEVICE_HOST, device.host());
            SmarkAndApDeployActivity screen = Robolectric.buildActivity(SmarkAndApDeployActivity.class,
                    new Intent().putExtra("intent_bean", bean)).setup().get();
            waitFor("the pairing notices", () -> STAND_IN.isSubscribed("Dealdig/device_change/notify/" + TApplication.getServerAddress()));

            assertEquals("\u0004Home\u0009secret123", heard(air, 15));
            air.send(new DatagramPacket(new byte[1], 1, InetAddress.getByName("127.0.0.1"), 10002));
            String[] posted = new String[1];
            waitFor("the set-up body", () -> {
                try {
                    return (posted[0] = device.nextRequest(0)) != null;
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            });
            assertEquals("POST /deviceconfig/config\n" + bean.postBody, posted[0]);

            STAND_IN.registerThing(user, plug, "1.0.0");
            TextView state = screen.findViewById(R.id.deploySimple_txt_state);
            waitFor("the success", () -> screen.getString(R.string.swConfig_hint7).equals(state.getText().toString()));
            assertEquals(View.GONE, screen.findViewById(R.id.deploySimple_ll_hint).getVisibility());
        }
    }
}
