/*
 * Exercises the News tab through the action button on its rows. setUp attaches XmppSeam, opens the
 * tab, posts a roster as event 57 and posts one malfunction notice as event 56. Each test then
 * clicks row 0 (the day header) or row 1 (the notice) and checks the activity started or the
 * packet sent. displayMessages holds headers and notices together, which is why one notice makes
 * two entries. action and lastClickableImage find the button by walking the row's view tree, not
 * by id.
 */
package app.robot.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.CloudTestSupport;
import com.soltavan.roundball.activity.MainActivity;
import com.soltavan.roundball.activity.mine.FindReasonActivity;
import com.soltavan.roundball.model.Contact;
import com.soltavan.roundball.model.NotifyMessage;
import com.soltavan.roundball.rtc.ChatVideoActivity;
import com.soltavan.roundball.xmpp.XmppSeam;
import com.soltavan.roundball.xmpp.packet.ParsedIQ;
import com.soltavan.roundball.xmpp.packet.RobotMessageParser;

import org.jivesoftware.smack.packet.Presence;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import app.protocol.NotifyMsgType;
import lib.common.base.event.EventBus2;

@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest extends CloudTestSupport {

    /**
     * Records the packets the app sends, so the delete test can look for its deleteHistoryMessage
     * request.
     */
    private XmppSeam seam;
    private MainActivity main;
    private NewsFragment news;
    /**
     * The missed call's sender is this jid with a resource appended. The video call-back must
     * carry the bare jid back.
     */
    private final Contact friend = new Contact("0086-13800000001@family");

    /**
     * The News tab (its MainActivity's cloud calls go to the AWS stand-in) with one stored
     * malfunction notice from the robot, as the history reply brings it. The contact list that
     * arrives once the tab is open (event 57) holds one available friend; MainActivity hands it on to the tab.
     */
    @Before
    public void setUp() throws Exception {
        // Attached before MainActivity is built, so packets the activity sends from its first
        // lifecycle call on are recorded.
        seam = XmppSeam.attach(RuntimeEnvironment.getApplication());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_radio_news).performClick();
        // Runs the pending fragment transaction of the tab click, so the fragment tagged tag1
        // exists on the next line.
        ShadowLooper.idleMainLooper();
        news = (NewsFragment) main.getSupportFragmentManager().findFragmentByTag("tag1");
        // The presence is set before the roster is posted, so the contact arrives as available,
        // which the missed-call test depends on.
        friend.setStatus(new Presence(Presence.Type.available));
        ArrayList<Contact> roster = new ArrayList<>();
        roster.add(friend);
        Bundle contacts = new Bundle();
        contacts.putParcelableArrayList("responseContactList", roster);
        EventBus2.getInstance().post(57, contacts);

        // Stamped with the current time, so the notice falls under today's header.
        NotifyMessage fault = new NotifyMessage(0, System.currentTimeMillis());
        fault.setFrom("robot1@family");
        fault.setTextType(NotifyMsgType.NOTIFY_MSG_TYPE_ROBOT_MALFUNCTION_NOTIFY.ordinal());
        fault.setMessageId("m7");
        // The text is built with RobotMessageParser.buildMessageText from the notice type and a
        // command JSON. The reasons test compares against whatever text this produces, not a fixed
        // string.
        fault.setText(RobotMessageParser.buildMessageText("robot1", fault.getTextType(),
                new JSONObject().put("command", "{\"robot_error\":1}"), fault));
        showHistory(fault);
    }

    /** The history reply (event 56) bringing just this notice, shown under its day's header. */
    private void showHistory(NotifyMessage notice) {
        ArrayList<NotifyMessage> history = new ArrayList<>();
        history.add(notice);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("responseHistoryMessageList", history);
        EventBus2.getInstance().post(56, bundle);
        // Waits until the list is exactly the header plus this notice. The == check makes sure row
        // 1 is the very object just posted. When it is called again, the new notice must take row
        // 1, so the missed-call test also ends with two entries.
        XmppSeam.await(() -> news.displayMessages.size() == 2 && news.displayMessages.get(1) == notice);
    }

    /** The row's action button (hand or delete), the last clickable image in it. */
    private ImageView action(int position) {
        // Builds the row through the adapter with no convertView, so it does not depend on the
        // ListView having laid out its rows.
        View row = news.refreshView.getRefreshableView().getAdapter().getView(position, null, news.refreshView.getRefreshableView());
        return lastClickableImage(row);
    }

    private static ImageView lastClickableImage(View v) {
        // Depth-first search. A clickable ImageView found later among the children replaces an
        // earlier one or the view itself. The result is the last one in layout order, or null when
        // the row has none.
        ImageView found = v instanceof ImageView && v.hasOnClickListeners() ? (ImageView) v : null;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ImageView child = lastClickableImage(((ViewGroup) v).getChildAt(i));
                found = child != null ? child : found;
            }
        }
        return found;
    }

    @Test
    public void aMalfunctionNoticesDetailsOpenTheFaultReasonsScreen() {
        // The notice's action opens menuDialog, and its item1 is the entry that should lead to the
        // fault reasons.
        action(1).performClick();
        news.menuDialog.getContentView().findViewById(R.id.news_ppw_rl_item1).performClick();

        Intent started = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(FindReasonActivity.class.getName(), started.getComponent().getClassName());
        // The reasons screen is built from the very intent the list started, so its error text
        // shows what the extras carried.
        FindReasonActivity reasons = Robolectric.buildActivity(FindReasonActivity.class, started).setup().get();
        assertEquals(news.displayMessages.get(1).getText(),
                ((TextView) reasons.findViewById(R.id.reason_txt_error)).getText().toString());
    }

    @Test
    public void aMissedCallFromAnAvailableContactCallsItBackByVideo() {
        NotifyMessage missed = new NotifyMessage(0, System.currentTimeMillis());
        // The call comes from a /phone resource of the friend's jid, so the contact has to be
        // matched by its bare jid.
        missed.setFrom(friend.getJID() + "/phone");
        missed.setTextType(NotifyMsgType.NOTIFY_MSG_TYPE_MISSED_CALL.ordinal());
        showHistory(missed);

        action(1).performClick();
        news.menuDialog.getContentView().findViewById(R.id.news_ppw_rl_item1).performClick();
        ArrayList<View> video = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewsWithText(video, main.getString(R.string.view_call_video), View.FIND_VIEWS_WITH_TEXT);
        video.get(0).performClick();

        Intent started = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(ChatVideoActivity.class.getName(), started.getComponent().getClassName());
        // The intent carries the whole Contact under intentContact. Only its jid is compared with
        // the friend's.
        assertEquals(friend.getJID(), ((Contact) started.getParcelableExtra("intentContact")).getJID());
    }

    @Test
    public void deletingADayRemovesItsNoticesAndAsksTheServerToDeleteThem() {
        // The header's action deletes the whole day without a menu, and the list is checked as
        // empty right after the click. The server request is sent asynchronously, so it is awaited
        // before it is read.
        action(0).performClick();

        assertTrue(news.displayMessages.isEmpty());
        XmppSeam.await(() -> seam.sent(ParsedIQ.class).stream().anyMatch(iq -> "deleteHistoryMessage".equals(iq.getElementName())));
        ParsedIQ delete = seam.sent(ParsedIQ.class).stream().filter(iq -> "deleteHistoryMessage".equals(iq.getElementName())).findFirst().get();
        // The request names the notice by the messageId m7 set in setUp.
        assertEquals("m7", delete.getValue("messageId"));
    }
}
