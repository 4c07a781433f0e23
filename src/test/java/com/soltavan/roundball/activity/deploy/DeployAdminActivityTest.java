/*
 * Opens DeployAdminActivity for a device and types an admin number. A too-short number gets the
 * robot_proper_phone dialog. A valid one leads to DeployOverActivity, even with no XMPP server to
 * check the user. The SmarkDeployBean handed on carries a JSON postBody holding the shown place
 * code and the typed phone, and deployType 3.
 */
package com.soltavan.roundball.activity.deploy;

import static com.soltavan.roundball.activity.deploy.DeployScreens.dialogShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.TestHost;
import com.soltavan.roundball.model.SmarkDeployBean;

import org.json.JSONObject;
import com.soltavan.roundball.xmpp.XmppSeam;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Setting a robot's admin (device settings, robotDetail_rl_admin): a wrong number is refused with its message. */
@RunWith(RobolectricTestRunner.class)
public class DeployAdminActivityTest {

    @Test
    public void wrongNumberShowsItsMessageAndARightOneGoesToTheCodePage() throws Exception {
        TestHost.start();
        Intent intent = new Intent().putExtra("intent_str", "hxs-c1-0001").putExtra("intent_str3", "2.0.1");
        DeployAdminActivity screen = Robolectric.buildActivity(DeployAdminActivity.class, intent).setup().get();
        EditText phone = screen.findViewById(R.id.deploy_edit_phone);

        // Two digits are refused and a dialog shows; the screen stays open.
        phone.setText("12");
        screen.findViewById(R.id.deploy_btn_ok).performClick();
        assertTrue(dialogShows(R.string.robot_proper_phone));

        phone.setText("13800138000");
        screen.findViewById(R.id.deploy_btn_ok).performClick();
        // the user check cannot be sent (no XMPP server), so the set-up goes on as when offline
        Intent[] next = new Intent[1];
        // The start is polled because it follows the failed background send. The array carries the
        // intent out of the lambda.
        XmppSeam.await(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(DeployOverActivity.class.getName(), next[0].getComponent().getClassName());
        SmarkDeployBean bean = next[0].getParcelableExtra("intent_bean");
        // The place is read from the screen's own label, so the check holds whatever country is
        // shown.
        String place = ((TextView) screen.findViewById(R.id.deploy_txt_placeNum)).getText().toString();
        JSONObject body = new JSONObject(bean.postBody);
        assertEquals(place, body.getString("place"));
        assertEquals("13800138000", body.getString("phone"));
        // This path always sets deployType 3 in the bean.
        assertEquals(3, bean.deployType);
    }
}
