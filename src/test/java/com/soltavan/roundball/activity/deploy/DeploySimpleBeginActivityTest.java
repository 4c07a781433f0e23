/*
 * For each model code, opens DeploySimpleBeginActivity with a SmarkDeployBean holding only the
 * robot JID. It checks the guide layout, presses next, and uses DeployScreens.started to check
 * which step was opened. Smart-AP devices go to SmarkAndApDeployActivity. The others go to
 * DeploySimpleConnActivity, which waits for the device's hotspot.
 */
package com.soltavan.roundball.activity.deploy;

import static com.soltavan.roundball.activity.deploy.DeployScreens.started;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.TestHost;
import com.soltavan.roundball.activity.newversion3.SmarkAndApDeployActivity;
import com.soltavan.roundball.model.SmarkDeployBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The set-up guide of each model, and the step after it. */
@RunWith(RobolectricTestRunner.class)
public class DeploySimpleBeginActivityTest {

    @Before
    public void startHost() {
        TestHost.start();
    }

    /** Opens the guide as the Wi-Fi set-up does, and presses its "next" button. */
    private static DeploySimpleBeginActivity guideThenNext(String robot) {
        // Only robotJid is set; the guide picks its layout and next step from it alone.
        SmarkDeployBean bean = new SmarkDeployBean();
        bean.robotJid = robot;
        DeploySimpleBeginActivity guide = Robolectric.buildActivity(DeploySimpleBeginActivity.class,
                new Intent().putExtra("intent_bean", bean)).setup().get();
        guide.findViewById(R.id.deploySimple_btn_next).performClick();
        return guide;
    }

    @Test
    public void smartApDevicesGoToTheirOwnSetUpAndTheRestWaitForTheHotspot() {
        assertEquals(R.layout.a_deploy_simple_beginh, guideThenNext("tab-qt710-a1b2").getLayoutId());
        // started throws if the step was not opened, and it consumes the queued intent, so each
        // check sees only its own click.
        started(DeploySimpleConnActivity.class);

        // A plug gets its own begin9 guide and the smart-AP set-up.
        assertEquals(R.layout.a_deploy_simple_begin9, guideThenNext("sock-br-0001").getLayoutId());
        started(SmarkAndApDeployActivity.class);

        // a set-top box has no guide of its own: the smart-AP one
        assertEquals(R.layout.a_deploy_simple_begin2, guideThenNext("tx3-mini-0001").getLayoutId());
        started(SmarkAndApDeployActivity.class);

        // This model gets the default guide and waits for the hotspot.
        assertEquals(R.layout.a_deploy_simple_begin, guideThenNext("hb-j320-0001").getLayoutId());
        started(DeploySimpleConnActivity.class);
    }
}
