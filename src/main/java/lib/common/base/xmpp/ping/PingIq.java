/*
 * The child element is chosen from the IQ type when the packet is serialised, so the type set
 * after construction decides the payload.
 */
package lib.common.base.xmpp.ping;

import org.jivesoftware.smack.packet.IQ;

/**
 * XMPP ping (XEP-0199): a get IQ carrying {@code <ping xmlns="urn:xmpp:ping"/>}; the answer is
 * the same class with type result and no child element.
 */
public class PingIq extends IQ {

    @Override
    public String getChildElementXML() {
        return IQ.Type.GET.equals(getType()) ? "<ping xmlns=\"urn:xmpp:ping\"/>" : null;
    }
}
