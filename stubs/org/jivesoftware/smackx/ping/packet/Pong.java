// Stand-in for org.jivesoftware.smackx.ping.packet.Pong (XEP-0199 ping reply; not in Smack 3.2.1).
// An empty result IQ sent back to the pinging entity with the ping's packet ID.
package org.jivesoftware.smackx.ping.packet;

import org.jivesoftware.smack.packet.IQ;

public class Pong extends IQ {

    public Pong(Ping ping) {
        setType(IQ.Type.RESULT);
        setTo(ping.getFrom());
        setFrom(ping.getTo());
        setPacketID(ping.getPacketID());
    }

    @Override
    public String getChildElementXML() {
        return null;
    }
}
