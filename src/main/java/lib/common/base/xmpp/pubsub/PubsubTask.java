/*
 * Registers itself in its constructor as a listener on the given connection. Its filter passes
 * only packets that carry the pubsub event extension, and it does nothing with them but log them.
 * It keeps no state beyond the own JID. This class never removes the listener, so it stays for as
 * long as the connection keeps it.
 */
package lib.common.base.xmpp.pubsub;

import android.util.Log;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketExtensionFilter;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.pubsub.EventElement;

/**
 * Follows the PEP (personal eventing) notifications the server pushes once the client has
 * announced avatar and nick "+notify" features; created after login when the server offers
 * PEP. Each event is logged with its sender and node.
 */
public class PubsubTask implements PacketListener {
    private static final String TAG = "PubsubTask";
    private final String ownJid;

    public PubsubTask(XMPPConnection connection, String ownJid) {
        this.ownJid = ownJid;
        // ownJid is set before registering, so a packet delivered at once already sees it.
        connection.addPacketListener(this,
                new PacketExtensionFilter("event", "http://jabber.org/protocol/pubsub#event"));
    }

    @Override
    public void processPacket(Packet packet) {
        EventElement event = (EventElement) packet.getExtension("event", "http://jabber.org/protocol/pubsub#event");
        // A missing event element or a missing inner event both log the node as null instead of
        // throwing.
        String node = event == null || event.getEvent() == null ? null : event.getEvent().getNode();
        Log.i(TAG, "pep event for " + ownJid + " from " + packet.getFrom() + " node " + node);
    }
}
