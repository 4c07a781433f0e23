// Stand-in for org.jivesoftware.smackx.ping.provider.PingProvider (not in Smack 3.2.1).
// Parses <ping xmlns='urn:xmpp:ping'/> into a Ping; Smack fills in id, from, to and type afterwards.
package org.jivesoftware.smackx.ping.provider;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smackx.ping.packet.Ping;
import org.xmlpull.v1.XmlPullParser;

public class PingProvider implements IQProvider {

    @Override
    public IQ parseIQ(XmlPullParser parser) throws Exception {
        // Leaves the parser on the ping element's own end tag.
        int depth = parser.getDepth();
        while (!(parser.getEventType() == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
            parser.next();
        }
        return new Ping();
    }
}
