/*
 * Tests PhoneAddActivity's number search with an XmppSeam attached to the test host in place of a
 * server. The seam records the packets the app sends. setUp signs in through AwsStatusManager and
 * sets China as the current place before the screen is built. tearDown clears both, because they
 * outlive a test. The server's reply is delivered on EventBus2, the way the screen receives it.
 */
package com.soltavan.roundball.activity.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.ScreenText;
import com.soltavan.roundball.TestHost;
import com.soltavan.roundball.configs.TApplication;
import com.soltavan.roundball.model.PlaceBean;
import com.soltavan.roundball.xmpp.XmppSeam;
import com.soltavan.roundball.xmpp.packet.ParsedIQ;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import app.util.AwsStatusManager;
import lib.common.base.event.EventBus2;

@RunWith(RobolectricTestRunner.class)
public class PhoneAddActivityTest {

    /**
     * Records outgoing packets. The tests read the IQ queries from it and check that refused
     * numbers send nothing.
     */
    private XmppSeam seam;
    private PhoneAddActivity screen;

    /** Signed in as +86 13800000000 (stored at sign-in, restored as the current place at start). */
    @Before
    public void setUp() {
        seam = XmppSeam.attach(TestHost.start());
        AwsStatusManager.getInstance().putString("loginName", "13800000000");
        AwsStatusManager.getInstance().putString("place_num", "+86");
        PlaceBean china = new PlaceBean();
        china.setPlace_num("+86");
        china.setPlace_name("China");
        TApplication.setPlace(china);
        screen = Robolectric.buildActivity(PhoneAddActivity.class).setup().get();
        // The own contact is filled asynchronously after setup. Searching before it is set would
        // not test the own-number check.
        XmppSeam.await(() -> screen.contact != null);
    }

    /** Signed out again: the store and the current place outlive a test. */
    @After
    public void tearDown() {
        AwsStatusManager.getInstance().putString("loginName", "");
        AwsStatusManager.getInstance().putString("place_num", "");
        TApplication.setPlace(null);
    }

    /**
     * Types into the phone field, then clicks the view whose text is the title_phoneAdd_right
     * string, as the user presses the title bar's search action.
     */
    private void search(String typed) {
        screen.phoneEdit.setText(typed);
        ScreenText.find(screen, screen.getString(R.string.title_phoneAdd_right)).performClick();
    }

    @Test
    public void aTypedNumberIsAskedForAsAnAccountOfTheChosenCountry() {
        // Worked example: "139 1234-5678" with place +86 is sent as "0086-13912345678". Spaces and
        // dashes are removed, "+86" becomes "0086", and a dash joins it to the number.
        search("139 1234-5678");
        // The query goes out off the main thread, so the test waits for the first recorded IQ.
        XmppSeam.await(() -> !seam.sent(ParsedIQ.class).isEmpty());

        ParsedIQ query = seam.sent(ParsedIQ.class).get(0);
        assertEquals("not_exist", query.getElementName());
        assertEquals("yg-ai:check_exist", query.getNamespace());
        assertEquals("0086-13912345678", query.getValue("phone_number"));
    }

    @Test
    public void ownAndMalformedNumbersAreRefusedAndANumberWithoutAccountIsReported() {
        // The number equals the stored loginName, so it is refused as the user's own.
        search("13800000000");
        assertEquals(screen.getString(R.string.phoneAdd_user_isMe), ShadowToast.getTextOfLatestToast());
        // This number is refused with toast_phone_error before any query.
        search("2391234567");
        assertEquals(screen.getString(R.string.toast_phone_error), ShadowToast.getTextOfLatestToast());
        // Neither refused number reached the seam; both checks run before anything is sent.
        assertTrue(seam.sent(ParsedIQ.class).isEmpty());

        search("13912345678");
        // The reply lists, in the query's form, the number that has no account. The screen answers
        // it with the not-exist toast.
        Bundle answer = new Bundle();
        answer.putStringArrayList("phone_number", new ArrayList<>(Arrays.asList("0086-13912345678")));
        EventBus2.getInstance().post(55, answer);
        XmppSeam.await(() -> screen.getString(R.string.toast_user_not_exist).equals(ShadowToast.getTextOfLatestToast()));
    }
}
