/*
 * Runs video calls end to end: contact page, call screen, the ring service, and signalling through
 * LoopbackXmpp. Every screen is opened through open(), which keeps its controller, so closeScreens
 * can destroy them all after each test, whether or not it passed. The tests cover both directions.
 * An outgoing call sends an offer and shows connecting until Ann's answer arrives. An incoming
 * offer rings a dialog and, once answered, opens a call screen that sends accept and answer. A bye
 * from either side ends the call or the ringing. ringing() and find() search the latest dialog for
 * a labelled view and are also used by the audio tests.
 */
package com.soltavan.roundball.rtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.contacts.InfoDetailActivity;
import com.soltavan.roundball.model.Contact;
import com.soltavan.roundball.service.SoundService;
import com.soltavan.roundball.xmpp.XmppSeam;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Video calls with a family contact, over the app's own XMPP connection (LoopbackXmpp). */
@RunWith(RobolectricTestRunner.class)
public class ChatVideoActivityTest {
    private static final String ANN = "13900000000@family";
    /**
     * A peer SDP with both audio and video media lines, used both as Ann's answer and as her
     * incoming offer.
     */
    private static final String VIDEO_SDP = "v=0\r\nm=audio 9 UDP/TLS/RTP/SAVPF 111\r\nm=video 9 UDP/TLS/RTP/SAVPF 100\r\n";

    /**
     * Every controller created through open(), so each screen is paused, stopped and destroyed
     * after the test.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private LoopbackXmpp xmpp;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Each test starts with a fresh login on the loopback server, which also clears the
        // messages recorded so far.
        xmpp = LoopbackXmpp.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
    }

    /**
     * Builds the activity through setup and records its controller so closeScreens can tear it
     * down.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** Ann's contact page, as the contacts list opens it. */
    private InfoDetailActivity contactPage() {
        return open(InfoDetailActivity.class, new Intent().putExtra("intent_bean", new Contact(ANN)));
    }

    /** Contact page → video button → the call screen, whose GL view then gets its surface. */
    private ChatVideoActivity callAnn() throws Exception {
        InfoDetailActivity page = contactPage();
        page.findViewById(R.id.infoDetail_txt_video).performClick();
        ChatVideoActivity screen = open(ChatVideoActivity.class, shadowOf(page).getNextStartedActivity());
        // Robolectric gives the GLSurfaceView no surface, so the ready callback is run by hand
        // before the call goes on.
        LoopbackXmpp.surfaceReady();
        return screen;
    }

    /** The last start of SoundService (the ring tones). */
    private Intent lastSound() {
        Intent sound = null;
        // getNextStartedService removes what it returns, so each call sees only starts since the
        // previous one. It fails if none of them was SoundService.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (SoundService.class.getName().equals(started.getComponent().getClassName())) {
                sound = started;
            }
        }
        assertNotNull("SoundService started", sound);
        return sound;
    }

    private static String type(String body) throws Exception {
        return new JSONObject(body).getString("type");
    }

    /**
     * Builds a signalling body the way a peer sends it: the type plus the SDP, as one JSON string.
     */
    private static String signal(String type, String sdp) throws Exception {
        return new JSONObject().put("type", type).put("sdp", sdp).toString();
    }

    @Test
    public void callingAContactSendsTheVideoOfferAndShowsConnecting() throws Exception {
        ChatVideoActivity screen = callAnn();

        JSONObject offer = new JSONObject(xmpp.await("signaling", 1).get(0));
        assertEquals("offer", offer.getString("type"));
        assertTrue(offer.getString("sdp").contains("m=video"));
        TextView state = screen.findViewById(R.id.connect_state);
        assertEquals(View.VISIBLE, state.getVisibility());
        assertEquals(screen.getString(R.string.connecting), state.getText().toString());
        assertEquals("13900000000", ((TextView) screen.findViewById(R.id.contact_name_call)).getText().toString());
        Intent ring = lastSound();
        assertTrue(ring.getBooleanExtra("playing", false));
        // An outgoing call starts SoundService playing the waiting_call tone, and the screen shows
        // connecting.
        assertEquals(R.raw.waiting_call, ring.getIntExtra("ringTone", 0));
    }

    @Test
    public void theContactsAnswerConnectsTheCall() throws Exception {
        ChatVideoActivity screen = callAnn();
        // The offer must be out before Ann's answer is pushed, or the answer would arrive with no
        // call waiting for it.
        xmpp.await("signaling", 1);

        xmpp.push(ANN, "signaling", signal("answer", VIDEO_SDP));
        // XmppSeam.await keeps going until the connecting text is hidden, which is the sign that
        // the answer was applied.
        XmppSeam.await(() -> screen.findViewById(R.id.connect_state).getVisibility() == View.GONE);

        assertEquals(View.GONE, screen.findViewById(R.id.connect_state).getVisibility());
        // Once connected, the local video is expected in the picture-in-picture slot, and the
        // screen stays open.
        assertTrue(screen.localInPip);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void hangingUpSendsByeAndClosesTheScreen() throws Exception {
        ChatVideoActivity screen = callAnn();
        xmpp.await("signaling", 2);

        screen.findViewById(R.id.disconnect_btn).performClick();

        List<String> sent = xmpp.await("signaling", 3);
        assertEquals("bye", type(sent.get(sent.size() - 1)));
        assertTrue(screen.isFinishing());
        // A hang-up finishes with RESULT_CANCELED and stops SoundService.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(SoundService.class.getName(), stopped.getComponent().getClassName());
    }

    @Test
    public void theContactsByeEndsTheCall() throws Exception {
        ChatVideoActivity screen = callAnn();
        xmpp.await("signaling", 2);

        // A bye from Ann alone must finish the call screen, with no click.
        xmpp.push(ANN, "signaling", "{\"type\":\"bye\"}");
        XmppSeam.await(screen::isFinishing);

        assertTrue(screen.isFinishing());
    }

    @Test
    public void anIncomingOfferRingsAndAnsweringOpensTheCallScreenWhichAnswers() throws Exception {
        InfoDetailActivity page = contactPage();

        xmpp.push(ANN, "signaling", signal("offer", VIDEO_SDP));
        String answerText = page.getString(R.string.view_answer);
        XmppSeam.await(() -> ringing(answerText) != null);
        View answer = ringing(answerText);
        // The ring dialog must also show view_incoming_call filled with Ann's number.
        assertNotNull(ringing(page.getString(R.string.view_incoming_call, "13900000000")));
        answer.performClick();

        Intent call = shadowOf(page).getNextStartedActivity();
        assertEquals(ChatVideoActivity.class.getName(), call.getComponent().getClassName());
        // The default given here is true, so the check fails unless the answer path puts
        // chatInitationFlag false in the intent.
        assertFalse(call.getBooleanExtra("chatInitationFlag", true));
        ChatVideoActivity screen = open(ChatVideoActivity.class, call);
        LoopbackXmpp.surfaceReady();

        // Three messages are awaited; only the first two, accept and then an answer whose SDP
        // includes video, are checked by type.
        List<String> sent = xmpp.await("signaling", 3);
        assertEquals("accept", type(sent.get(0)));
        assertEquals("answer", type(sent.get(1)));
        assertTrue(new JSONObject(sent.get(1)).getString("sdp").contains("m=video"));
        assertEquals("13900000000", ((TextView) screen.findViewById(R.id.contact_name_call)).getText().toString());
        // The answering side starts connected, so connect_state is already hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.connect_state).getVisibility());
    }

    @Test
    public void aCallerWhoHangsUpBeforeTheAnswerStopsTheRinging() throws Exception {
        InfoDetailActivity page = contactPage();
        xmpp.push(ANN, "signaling", signal("offer", VIDEO_SDP));
        String answerText = page.getString(R.string.view_answer);
        XmppSeam.await(() -> ringing(answerText) != null);
        // Kept so the check after the bye looks at the ringing dialog itself.
        Dialog dialog = ShadowDialog.getLatestDialog();

        xmpp.push(ANN, "signaling", "{\"type\":\"bye\"}");
        XmppSeam.await(() -> !dialog.isShowing());

        assertFalse(dialog.isShowing());
        // The latest SoundService start must switch playing off, and no call screen may have been
        // started.
        assertFalse(lastSound().getBooleanExtra("playing", true));
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    /** The row labelled text of the showing dialog, if any. */
    static View ringing(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null while no dialog exists or the latest one is hidden, so callers can poll it
        // until a ring appears.
        return dialog == null || !dialog.isShowing() ? null : find(dialog.getWindow().getDecorView(), text);
    }

    private static View find(View view, String text) {
        // A depth-first search that returns the first TextView whose whole text equals the label,
        // or null if none does.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
