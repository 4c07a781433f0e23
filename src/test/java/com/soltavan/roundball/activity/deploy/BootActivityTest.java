/*
 * Opens BootActivity with a device code in intent_str and checks which guide layout getLayoutId
 * reports. Model-specific codes take precedence over the general device kinds. A bed lamp keeps
 * the lamp layout with its own text, and a missing code closes the screen. The test host is
 * started before each test so the activities can be built.
 */
package com.soltavan.roundball.activity.deploy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Which power-on guide a scanned or typed device code gets. */
@RunWith(RobolectricTestRunner.class)
public class BootActivityTest {

    @Before
    public void startHost() {
        TestHost.start();
    }

    private static BootActivity open(String code) {
        // The extra must be named intent_str, the key the scan and set-up screens pass the code
        // under.
        return Robolectric.buildActivity(BootActivity.class, new Intent().putExtra("intent_str", code)).setup().get();
    }

    @Test
    public void eachModelGetsItsGuideAndNamedModelsComeBeforeTheDeviceKinds() {
        assertEquals(R.layout.a_booti, open("zoho-q6-0001").getLayoutId());
        assertEquals(R.layout.a_boota, open("robot-m-0001").getLayoutId());
        assertEquals(R.layout.a_boot9, open("sock-br-0001").getLayoutId());
        assertEquals(R.layout.a_boot8, open("lamp-br-0001").getLayoutId());
        // a thermostat is a smart-AP device too, but its own guide comes first
        assertEquals(R.layout.a_boot13_temper, open("thermostat-br-0001").getLayoutId());
        assertEquals(R.layout.a_boot2, open("tx3-mini-0001").getLayoutId());
        assertEquals(R.layout.a_boot, open("hb-j320-0001").getLayoutId());
    }

    @Test
    public void bedLampKeepsTheLampGuideWithItsOwnHint() {
        // The code starts with bed-lamp rather than lamp-br, yet still gets the lamp layout.
        BootActivity boot = open("bed-lamp-0001");

        assertEquals(R.layout.a_boot8, boot.getLayoutId());
        // Only the tv_boot text changes, to bed_hint_boot.
        assertEquals(boot.getString(R.string.bed_hint_boot), ((TextView) boot.findViewById(R.id.tv_boot)).getText().toString());
    }

    @Test
    public void withoutACodeTheGuideCloses() {
        // With no intent_str at all, the screen finishes during setup.
        BootActivity boot = Robolectric.buildActivity(BootActivity.class).setup().get();
        assertTrue(boot.isFinishing());
    }
}
