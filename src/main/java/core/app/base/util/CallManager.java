/*
 * Routes each incoming call-signalling message. The body is parsed as JSON; accept stops the
 * ring-back service at once, and every other type is appended to a per-sender list keyed by bare
 * JID that starts over on each offer. Outside the lock it then broadcasts an incoming-call
 * announcement or a bye and tells the current listener. A list leaves through notifyReady, which
 * posts it; endCall, which drops it; or refresh, which drops lists older than the timeout unless
 * they belong to currentJid. Both maps are touched only under the instance lock.
 */
package core.app.base.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.soltavan.roundball.configs.TApplication;
import com.soltavan.roundball.model.Msg;
import com.soltavan.roundball.service.SoundService;

import org.jivesoftware.smack.util.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.core.base.util.Logger;
import lib.common.base.event.EventBus2;

/**
 * Collects the call signalling (type-600 messages over XMPP, or MQTT voice-topic messages for AWS
 * contacts) per sender until the call screen is ready for it. An offer while no call screen is
 * open announces an incoming call, and bye tears it down (broadcasts to SoltaVanBroadcastReceiver).
 * The open call screen is told of every new message and fetches the collected ones with
 * notifyReady, which posts them on EventBus2 as the "msgList" of message 68.
 */
public class CallManager {
    private static final String TAG = "CallManager";
    /** EventBus2 number of a batch of signalling messages ("msgList"). */
    public static final int SIGNALING_MESSAGES = 68;
    /** Collected signalling older than this belongs to a call nobody took. */
    private static final long PENDING_TIMEOUT_MS = 60 * 1000;
    private static CallManager instance;

    /**
     * Signalling per bare sender JID, in order of arrival. pendingSince holds the time each list
     * was started, and both maps always gain and lose the same keys together.
     */
    private final Map<String, ArrayList<Msg>> pending = new HashMap<String, ArrayList<Msg>>();
    private final Map<String, Long> pendingSince = new HashMap<String, Long>();
    private CallManagerListener listener;
    /**
     * The bare JID that refresh must not drop. markOutgoing sets it, and it is cleared only when
     * endCall ends that same JID.
     */
    private String currentJid;

    /** The open call screen. */
    public interface CallManagerListener {
        /** A signalling message arrived; the screen calls notifyReady once it can handle it. */
        default void onMessage(Msg msg) {
            // By default onMessage just forwards to onMessageReceived, so a screen may override
            // either method.
            onMessageReceived(msg);
        }

        default void onMessageReceived(Msg msg) {
        }
    }

    public static synchronized CallManager getInstance() {
        if (instance == null) {
            instance = new CallManager();
        }
        return instance;
    }

    public synchronized void setListener(CallManagerListener listener) {
        this.listener = listener;
    }

    /** A signalling message that came over XMPP. */
    public void dispatch(Msg msg) {
        receive(msg, false);
    }

    /** A signalling message that came on this user's voice topic from an AWS device. */
    public void sendMessage(Msg msg) {
        receive(msg, true);
    }

    private void receive(Msg msg, boolean fromAws) {
        // Keying by bare address lets one contact's resources share a list; for example, a@x/phone
        // and a@x/tab both go to a@x.
        String from = StringUtils.parseBareAddress(msg.getFrom());
        String type;
        String sdp;
        try {
            // String.valueOf turns a null body into the text null, which fails to parse and is
            // logged and dropped like any other non-JSON body.
            JSONObject body = new JSONObject(String.valueOf(msg.getBody()));
            // optString never returns null, so the sdp.contains check further down cannot fail on
            // a missing key.
            type = body.optString("type");
            sdp = body.optString("sdp");
        } catch (JSONException e) {
            Logger.warn(TAG, "not a signalling body from " + from + ": " + msg.getBody());
            return;
        }
        Context context = TApplication.getAppContext();
        if ("accept".equals(type)) {
            // The other side took the call: the ring-back tone stops.
            context.stopService(new Intent(context, SoundService.class));
            return;
        }
        CallManagerListener screen;
        boolean announce;
        synchronized (this) {
            // An offer starts a new call: whatever is left of an earlier one is dropped.
            announce = "offer".equals(type) && listener == null;
            ArrayList<Msg> list = pending.get(from);
            // An offer replaces an existing list, so offer, candidate and then a second offer
            // leave just the second offer. A non-offer from an unknown sender starts a list of its
            // own.
            if (list == null || "offer".equals(type)) {
                list = new ArrayList<Msg>();
                pending.put(from, list);
                pendingSince.put(from, System.currentTimeMillis());
            }
            list.add(msg);
            // The listener is captured under the lock and called after it is released, so the
            // screen's callback never runs while this manager is locked.
            screen = listener;
        }
        if (announce) {
            Intent offer = new Intent("com_soltavan_dealdig_signalingMsgOffer").setPackage(context.getPackageName());
            offer.putExtra("from", from);
            offer.putExtra("from_aws", fromAws);
            // The call kind comes from the offer's SDP: any m=video line makes it videoChat,
            // otherwise it is audioChat.
            offer.putExtra("chatType", sdp.contains("m=video") ? "videoChat" : "audioChat");
            context.sendBroadcast(offer);
        } else if ("bye".equals(type)) {
            Intent bye = new Intent("signalingMsgBye").setPackage(context.getPackageName());
            bye.putExtra("from", from);
            context.sendBroadcast(bye);
        }
        if (screen != null) {
            screen.onMessage(msg);
        }
    }

    /** Hands the collected signalling of jid to the call screen (EventBus2 68, "msgList"). */
    public void notifyReady(String jid) {
        ArrayList<Msg> list;
        synchronized (this) {
            String bare = StringUtils.parseBareAddress(jid);
            // Removing rather than reading hands each message to the bus only once; a second call
            // for the same JID finds nothing and posts nothing.
            list = pending.remove(bare);
            pendingSince.remove(bare);
        }
        if (list == null || list.isEmpty()) {
            return;
        }
        Bundle data = new Bundle();
        // The posted list is the one taken out of the map, so any later message from this sender
        // starts a new list.
        data.putParcelableArrayList("msgList", list);
        Message message = new Message();
        message.what = SIGNALING_MESSAGES;
        message.setData(data);
        EventBus2.getInstance().post(message);
    }

    /** The audio screen's and the bye receiver's name for {@link #notifyReady}. */
    public void onRemoteHangup(String jid) {
        notifyReady(jid);
    }

    /** This side answered the call of jid. */
    public synchronized void markOutgoing(String jid) {
        // Only one JID is protected at a time; a later call moves the protection to the new JID.
        currentJid = StringUtils.parseBareAddress(jid);
    }

    /** The call with jid is over: its collected signalling is dropped. */
    public synchronized void endCall(String jid) {
        String bare = StringUtils.parseBareAddress(jid);
        pending.remove(bare);
        pendingSince.remove(bare);
        // currentJid is cleared only when the ended call is the protected one.
        if (bare.equals(currentJid)) {
            currentJid = null;
        }
    }

    /** The audio screen's name for {@link #endCall}. */
    public void hangUp(String jid) {
        endCall(jid);
    }

    /** Called when the XMPP service is (re)bound: drops signalling of calls nobody took. */
    public synchronized void refresh() {
        long now = System.currentTimeMillis();
        Iterator<Map.Entry<String, Long>> it = pendingSince.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Long> entry = it.next();
            // Age is counted from when the list started, that is, its offer, not from the latest
            // message. For example, an offer received 61 s ago is dropped even if a candidate
            // arrived 1 s ago, unless its sender is currentJid.
            if (now - entry.getValue() > PENDING_TIMEOUT_MS && !entry.getKey().equals(currentJid)) {
                pending.remove(entry.getKey());
                // Removing through the iterator keeps the loop valid while pending loses the same
                // key.
                it.remove();
            }
        }
    }
}
