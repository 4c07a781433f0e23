// Stand-in for org.jivesoftware.smackx.ping.packet.Ping (XEP-0199 ping IQ; not in Smack 3.2.1).
// A get IQ whose child element is <ping xmlns='urn:xmpp:ping'/>.
package org.jivesoftware.smackx.ping.packet;

import org.jivesoftware.smack.packet.IQ;

public class Ping extends IQ {

    public Ping() {
        setType(IQ.Type.GET);
    }

    @Override
    public String getChildElementXML() {
        return "<ping xmlns='urn:xmpp:ping'/>";
    }
}
