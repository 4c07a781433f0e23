/*
 * Gives WifiManager's shadow a made-up scan and opens DeployWifiActivity before the network
 * picker. The picker hands its choice back to that running set-up screen. The test reads the SSIDs
 * listed, clicks the first row, and checks three things: the set-up shows the pick, the password
 * row is hidden for an open network, and the picker finishes.
 */
package com.soltavan.roundball.activity.deploy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Picking the home network for a device from the phone's Wi-Fi scan. */
@RunWith(RobolectricTestRunner.class)
public class DeploySelectWifiActivityTest {

    /**
     * Fills the public fields of a ScanResult. The capabilities string carries the security;
     * "[ESS]" alone means an open network.
     */
    private static ScanResult network(String ssid, String bssid, String security, int level, int frequency) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.BSSID = bssid;
        result.capabilities = security;
        result.level = level;
        result.frequency = frequency;
        return result;
    }

    @Test
    public void namedTwoPointFourGigahertzNetworksAreListedOnceStrongestFirstAndPickedIntoTheSetUp() {
        Context app = TestHost.start();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Traced: Home5G is dropped because 5180 MHz is a 5 GHz channel, and the empty SSID is
        // dropped. The second Home is a duplicate and is dropped even though -40 is stronger. That
        // leaves Cafe at -50 ahead of Home at -70.
        shadowOf(wifi).setScanResults(new ArrayList<>(Arrays.asList(
                network("Home", "aa:00", "[WPA2-PSK-CCMP]", -70, 2412),
                network("Home5G", "aa:01", "[WPA2-PSK-CCMP]", -30, 5180),
                network("", "aa:02", "[WPA2-PSK-CCMP]", -20, 2437),
                network("Home", "aa:03", "[WPA2-PSK-CCMP]", -40, 2462),
                network("Cafe", "bb:00", "[ESS]", -50, 2437))));
        // Must exist before the pick, because the chosen network is delivered to a live set-up
        // screen.
        DeployWifiActivity setUp = Robolectric.buildActivity(DeployWifiActivity.class,
                new Intent().putExtra("intent_str", "tab-qt710-a1b2")).setup().get();

        DeploySelectWifiActivity picker = Robolectric.buildActivity(DeploySelectWifiActivity.class).setup().get();
        ListView list = picker.findViewById(R.id.deploySelect_lv_wifi);
        List<String> shown = new ArrayList<>();
        // Footer rows are not scan results, so they are left out of the count.
        for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            shown.add(((ScanResult) list.getItemAtPosition(i)).SSID);
        }
        // the first "Home" of the scan is kept, so it sorts after "Cafe"
        assertEquals(Arrays.asList("Cafe", "Home"), shown);

        // The row view handles its own click, so the click goes to the view from getView and not
        // to the list.
        list.getAdapter().getView(0, null, list).performClick();
        assertEquals("Cafe", ((TextView) setUp.findViewById(R.id.deploy_txt_wifi)).getText().toString());
        // Cafe is "[ESS]", so no password row.
        assertEquals(View.GONE, setUp.findViewById(R.id.deploy_ll_pas).getVisibility());
        assertTrue(picker.isFinishing());
    }
}
