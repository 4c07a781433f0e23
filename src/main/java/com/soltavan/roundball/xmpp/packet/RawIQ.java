/*
 * Carries a JSON string and writes it, escaped, as the text of a fixed command element inside the
 * IQ.
 */
package com.soltavan.roundball.xmpp.packet;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/**
 * A robot command IQ, {@code <command xmlns="yg-ai:command">json</command>}: the JSON travels
 * as the element's text.
 */
public class RawIQ extends IQ {
    private final String body;

    public RawIQ(String body) {
        this.body = body;
    }

    public String getBody() {
        return body;
    }

    @Override
    public String getChildElementXML() {
        // A null body gives an empty element. Quotes in the JSON become &quot;, so {"cmd":1} is
        // sent as {&quot;cmd&quot;:1}.
        return "<command xmlns=\"yg-ai:command\">"
                + (body == null ? "" : StringUtils.escapeForXML(body)) + "</command>";
    }
}
