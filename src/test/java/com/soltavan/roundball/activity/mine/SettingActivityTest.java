/*
 * Checks history clearing from the settings screen over an XmppSeam attached to the test host. The
 * seam's server answers only getHistoryMessage requests, with a page listing ids m1 and m2.
 * requests turns the IQs sent so far into one line of element names, each with its messageId or
 * notifyClass field. The test compares that line after the dialog is confirmed, and again after an
 * event is posted on the EventBus.
 */
package com.soltavan.roundball.activity.mine;

import static org.junit.Assert.assertEquals;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.TestHost;
import com.soltavan.roundball.model.EventBean;
import com.soltavan.roundball.xmpp.XmppSeam;
import com.soltavan.roundball.xmpp.packet.ParsedIQ;

import org.jivesoftware.smack.packet.IQ;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /** Names of the IQs sent so far, with their notifyClass / messageId fields. */
    private static String requests(XmppSeam seam) {
        StringBuilder out = new StringBuilder();
        for (ParsedIQ iq : seam.sent(ParsedIQ.class)) {
            // messageId wins when it is present; an IQ without it shows its notifyClass instead.
            String field = iq.getValue("messageId") != null ? iq.getValue("messageId") : iq.getValue("notifyClass");
            out.append(iq.getElementName()).append('(').append(field).append(") ");
        }
        // trim drops the space after the last entry; with no IQs sent, the result is empty.
        return out.toString().trim();
    }

    /**
     * "Clear history" clears the notices stored on the server: it asks for them (the page the
     * News tab shows), deletes them by id, and on the server's answer asks for the page again.
     */
    @Test
    public void clearingTheHistoryDeletesTheStoredNoticesOnTheServer() {
        XmppSeam seam = XmppSeam.attach(TestHost.start());
        seam.server = request -> {
            if (!(request instanceof ParsedIQ) || !"getHistoryMessage".equals(((ParsedIQ) request).getElementName())) {
                // Any other request gets no answer.
                return null;
            }
            ParsedIQ page = new ParsedIQ("getHistoryMessage", "yg-ai:getHistoryMessage");
            page.setType(IQ.Type.RESULT);
            // The answer carries the request's packet id so it is matched to the waiting request.
            page.setPacketID(request.getPacketID());
            // The ids listed in messageContent reappear in the delete request, joined by a comma,
            // as m1,m2.
            page.addField("getHistoryMessage", "{\"request_result\":1,\"messageContent\":"
                    + "[{\"messageId\":\"m1\"},{\"messageId\":\"m2\"}]}");
            return page;
        };
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();

        screen.findViewById(R.id.setting_rl_history).performClick();
        // Clicking this dialog choice is what starts the fetch and the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.commDel_txt_select2).performClick();
        // await polls until the delete has gone out before the whole sequence is compared.
        XmppSeam.await(() -> requests(seam).endsWith("deleteHistoryMessage(m1,m2)"));
        assertEquals("getHistoryMessage(1) deleteHistoryMessage(m1,m2)", requests(seam));

        // Posting this event is how the screen learns of the delete's answer; it then asks for the
        // page again and shows the success toast.
        EventBus.getDefault().post(new EventBean(2015, "1"));
        XmppSeam.await(() -> requests(seam).endsWith("getHistoryMessage(1)"));
        assertEquals(screen.getString(R.string.toast_delete_success), ShadowToast.getTextOfLatestToast());
    }
}
