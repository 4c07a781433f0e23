/*
 * Checks CallManager, a singleton shared by every test, so setUp and tearDown clear the listener
 * and EventBus2 and end both senders' calls. Messages go in through dispatch or sendMessage. The
 * tests then read the broadcasts and stopped services recorded by Robolectric's shadow
 * application, and, through ready, the list that notifyReady hands over on the SIGNALING_MESSAGES
 * event. A listener set with setListener stands for an open call screen; with none, an offer is
 * announced by broadcast.
 */
package core.app.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Message;

import com.soltavan.roundball.model.Msg;
import com.soltavan.roundball.service.SoundService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import lib.common.base.event.EventBus2;

/** CallManager: signalling collected per sender, announced, torn down and handed to the call screen. */
@RunWith(RobolectricTestRunner.class)
public class CallManagerTest {
    private static final String ANN = "13900000000@family";
    private static final String BOB = "13700000000@family";

    private final CallManager calls = CallManager.getInstance();
    /**
     * One entry per handover: the message list from the event's msgList extra.
     */
    private final List<List<Msg>> handed = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        calls.setListener(null);
        EventBus2.getInstance().clear();
        EventBus2.getInstance().register(CallManager.SIGNALING_MESSAGES, null, new EventBus2.EventListener() {
            @Override
            public void onMessage(Message msg) {
                handed.add(msg.getData().<Msg>getParcelableArrayList("msgList"));
            }
        });
    }

    @After
    public void tearDown() {
        // Ending both calls drops whatever signalling a test left kept in the singleton.
        calls.endCall(ANN);
        calls.endCall(BOB);
        calls.setListener(null);
        EventBus2.getInstance().clear();
    }

    private static Msg msg(String from, String body) {
        Msg msg = new Msg("13800000000@family", 600);
        // The sender carries a /phone resource, yet calls are matched by bare JID: broadcasts
        // report ANN without it, and ready and endCall accept either form.
        msg.setFrom(from + "/phone");
        msg.setBody(body);
        return msg;
    }

    private static Msg offer(String from, boolean video) {
        // The video offer's SDP gains an m=video line, which the announcement reports as
        // videoChat; without it, audioChat.
        return msg(from, "{\"type\":\"offer\",\"sdp\":\"v=0\\r\\nm=audio 9\\r\\n" + (video ? "m=video 9\\r\\n" : "") + "\"}");
    }

    private List<Msg> ready(String jid) {
        handed.clear();
        calls.notifyReady(jid);
        // The handover is posted to the main looper, so pending tasks are run before handed is
        // read; null means nothing was handed over.
        ShadowLooper.idleMainLooper();
        return handed.isEmpty() ? null : handed.get(0);
    }

    private List<Intent> broadcasts(String action) {
        List<Intent> found = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                found.add(intent);
            }
        }
        return found;
    }

    @Test
    public void anOfferWhileNoCallScreenIsOpenAnnouncesTheCallWithItsKind() {
        calls.dispatch(offer(ANN, true));
        // dispatch announces with from_aws false and sendMessage with true; the broadcasts keep
        // call order.
        calls.sendMessage(offer(BOB, false));

        List<Intent> offers = broadcasts("com_soltavan_dealdig_signalingMsgOffer");
        assertEquals(2, offers.size());
        assertEquals(ANN, offers.get(0).getStringExtra("from"));
        assertEquals("videoChat", offers.get(0).getStringExtra("chatType"));
        assertFalse(offers.get(0).getBooleanExtra("from_aws", true));
        assertEquals(BOB, offers.get(1).getStringExtra("from"));
        assertEquals("audioChat", offers.get(1).getStringExtra("chatType"));
        assertTrue(offers.get(1).getBooleanExtra("from_aws", false));
    }

    @Test
    public void signallingIsKeptPerSenderAndHandedOverOnceInOrder() {
        Msg annOffer = offer(ANN, true);
        Msg annCandidate = msg(ANN, "{\"type\":\"candidate\",\"label\":0,\"id\":\"audio\",\"candidate\":\"c\"}");
        Msg bobOffer = offer(BOB, false);
        calls.dispatch(annOffer);
        calls.dispatch(bobOffer);
        // Ann's candidate, dispatched after Bob's offer, still joins her list behind her offer.
        calls.dispatch(annCandidate);

        List<Msg> ann = ready(ANN);
        assertEquals(2, ann.size());
        assertEquals(annOffer.getBody(), ann.get(0).getBody());
        assertEquals(annCandidate.getBody(), ann.get(1).getBody());
        // A second ready for Ann gets null: kept signalling is handed over once.
        assertNull(ready(ANN));
        assertEquals(bobOffer.getBody(), ready(BOB + "/phone").get(0).getBody());
    }

    @Test
    public void aNewOfferDropsWhatIsLeftOfTheSendersEarlierCall() {
        calls.dispatch(offer(ANN, false));
        calls.dispatch(msg(ANN, "{\"type\":\"candidate\"}"));
        Msg again = offer(ANN, true);
        // The new offer discards Ann's first offer and candidate, so one message is left.
        calls.dispatch(again);

        List<Msg> ann = ready(ANN);
        assertEquals(1, ann.size());
        assertEquals(again.getBody(), ann.get(0).getBody());
    }

    @Test
    public void duringACallAnotherOfferIsNotAnnouncedButPassedToTheCallScreen() {
        final List<Msg> told = new ArrayList<>();
        // A listener means a call screen is open: the offer goes to it as the same object, is not
        // broadcast, and is still kept for Bob's ready.
        calls.setListener(new CallManager.CallManagerListener() {
            @Override
            public void onMessage(Msg msg) {
                told.add(msg);
            }
        });
        Msg offer = offer(BOB, true);

        calls.dispatch(offer);

        assertTrue(broadcasts("com_soltavan_dealdig_signalingMsgOffer").isEmpty());
        assertEquals(1, told.size());
        assertSame(offer, told.get(0));
        assertEquals(1, ready(BOB).size());
    }

    @Test
    public void byeIsBroadcastToEndTheIncomingCall() {
        calls.dispatch(offer(ANN, true));
        // The bye is broadcast under signalingMsgBye and also kept, so Ann's list holds offer and
        // bye.
        calls.dispatch(msg(ANN, "{\"type\":\"bye\"}"));

        List<Intent> byes = broadcasts("signalingMsgBye");
        assertEquals(1, byes.size());
        assertEquals(ANN, byes.get(0).getStringExtra("from"));
        assertEquals(2, ready(ANN).size());
    }

    @Test
    public void acceptEndedCallsAndOtherBodiesAreNotKept() {
        // An accept stops SoundService and keeps nothing.
        calls.dispatch(msg(ANN, "{\"type\":\"accept\"}"));
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(SoundService.class.getName(), stopped.getComponent().getClassName());
        assertNull(ready(ANN));

        // A body that is not JSON is neither kept nor announced; the empty broadcast list also
        // shows that the accept broadcast nothing.
        calls.dispatch(msg(ANN, "not json"));
        assertNull(ready(ANN));
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());

        calls.dispatch(offer(BOB, true));
        // endCall with the full JID still drops Bob's kept offer.
        calls.endCall(BOB + "/phone");
        assertNull(ready(BOB));
    }
}
