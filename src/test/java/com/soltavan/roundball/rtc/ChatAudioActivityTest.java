/*
 * Runs audio calls through the real contact page and call screen, with LoopbackXmpp as the XMPP
 * server, so every signalling message the app sends can be read back as JSON. Each test starts a
 * new login, which clears the record, so message counts start at zero. An outgoing call begins
 * with an offer. Hanging up by button or by closing the screen ends with a bye. An incoming offer
 * rings a dialog whose answer label stops the ring and sends accept, then answer. Each test
 * destroys the call screen at its end.
 */
package com.soltavan.roundball.rtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.contacts.InfoDetailActivity;
import com.soltavan.roundball.model.Contact;
import com.soltavan.roundball.service.SoundService;
import com.soltavan.roundball.xmpp.XmppSeam;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** Audio calls with a family contact, over the app's own XMPP connection (LoopbackXmpp). */
@RunWith(RobolectricTestRunner.class)
public class ChatAudioActivityTest {
    private static final String ANN = "13900000000@family";

    private LoopbackXmpp xmpp;
    private InfoDetailActivity page;
    private ActivityController<ChatAudioActivity> call;

    /** Ann's contact page. */
    @Before
    public void openAnnsPage() throws Exception {
        // Logs the app in again before every test, so sent() and await only see this test's
        // traffic.
        xmpp = LoopbackXmpp.start();
        page = Robolectric.buildActivity(InfoDetailActivity.class,
                new Intent().putExtra("intent_bean", new Contact(ANN))).setup().get();
    }

    /** Audio button → the call screen. */
    private void callAnn() {
        page.findViewById(R.id.infoDetail_txt_music).performClick();
        // The call screen is built from the intent the audio button started and taken through
        // setup, since Robolectric does not launch it.
        call = Robolectric.buildActivity(ChatAudioActivity.class, shadowOf(page).getNextStartedActivity()).setup();
    }

    private static String type(String body) throws Exception {
        return new JSONObject(body).getString("type");
    }

    @Test
    public void callingAContactSendsAnAudioOnlyOffer() throws Exception {
        callAnn();
        // The first signalling message must be the offer, and its SDP must have an audio media
        // line and no video line.
        JSONObject offer = new JSONObject(xmpp.await("signaling", 1).get(0));

        assertEquals("offer", offer.getString("type"));
        assertTrue(offer.getString("sdp").contains("m=audio"));
        assertFalse(offer.getString("sdp").contains("m=video"));
        assertEquals("13900000000", ((TextView) call.get().findViewById(R.id.call_name_text)).getText().toString());
        call.pause().stop().destroy();
    }

    @Test
    public void hangingUpSendsByeAndClosesTheScreen() throws Exception {
        callAnn();
        // Waiting for two messages lets the call get past its opening exchange, so after the click
        // the third message is expected to be the bye.
        xmpp.await("signaling", 2);

        call.get().findViewById(R.id.disconnect_btn).performClick();

        List<String> sent = xmpp.await("signaling", 3);
        assertEquals("bye", type(sent.get(sent.size() - 1)));
        assertTrue(call.get().isFinishing());
        call.pause().stop().destroy();
    }

    @Test
    public void closingTheScreenDuringTheCallStillSendsBye() throws Exception {
        callAnn();
        xmpp.await("signaling", 2);

        call.pause().stop().destroy();

        // The bye goes out on the XMPP queue. The main looper is left alone: after the unbind in
        // onPause, Robolectric (unlike Android) posts onServiceDisconnected to the destroyed screen.
        for (int i = 0; i < 200 && xmpp.sent("signaling").size() < 3; i++) {
            // Polls the raw record for up to 200 sleeps of 50 ms, about ten seconds, instead of
            // using await, which would run the main looper.
            Thread.sleep(50);
        }
        List<String> sent = xmpp.sent("signaling");
        assertEquals("bye", type(sent.get(sent.size() - 1)));
    }

    @Test
    public void answeringAnIncomingCallStopsTheRingAndAnswersTheOffer() throws Exception {
        // Ann's offer arrives as a peer message. Its SDP has only an audio line, and the test
        // later builds ChatAudioActivity from the intent the answer starts.
        xmpp.push(ANN, "signaling", new JSONObject().put("type", "offer")
                .put("sdp", "v=0\r\nm=audio 9 UDP/TLS/RTP/SAVPF 111\r\n").toString());
        String answer = page.getString(R.string.view_answer);
        // The ring dialog is found by its answer label, using the dialog search in
        // ChatVideoActivityTest.
        XmppSeam.await(() -> ChatVideoActivityTest.ringing(answer) != null);
        ChatVideoActivityTest.ringing(answer).performClick();

        Intent sound = null;
        // Drains every recorded service start and keeps the last SoundService one, which must
        // carry playing false once the call is answered.
        for (Intent started; (started = shadowOf(page.getApplication()).getNextStartedService()) != null; ) {
            sound = SoundService.class.getName().equals(started.getComponent().getClassName()) ? started : sound;
        }
        assertFalse("the ring stopped", sound.getBooleanExtra("playing", true));
        call = Robolectric.buildActivity(ChatAudioActivity.class, shadowOf(page).getNextStartedActivity()).setup();
        List<String> sent = xmpp.await("signaling", 2);
        // Answering sends accept first and the SDP answer second, and the call screen must stay
        // open.
        assertEquals("accept", type(sent.get(0)));
        assertEquals("answer", type(sent.get(1)));
        assertFalse(call.get().isFinishing());
        call.pause().stop().destroy();
    }
}
