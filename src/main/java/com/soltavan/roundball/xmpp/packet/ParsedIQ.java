/*
 * Keeps one namespaced child element and an ordered map of flat fields. addField fills the map,
 * and getChildElementXML writes each field as a sub-element. Smack wraps that in the iq envelope
 * with the id, type and addresses set on the packet.
 */
package com.soltavan.roundball.xmpp.packet;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An IQ with one child element and flat text fields under it: the replies the XmppService parsers
 * read (the request result is stored under the element name) and the requests XmppPacketFactory
 * builds.
 */
public class ParsedIQ extends IQ {
    private final String elementName;
    private final String namespace;
    /**
     * Insertion order decides the order of the sub-elements.
     */
    private final Map<String, String> fields = new LinkedHashMap<String, String>();

    public ParsedIQ(String elementName, String namespace) {
        this.elementName = elementName;
        this.namespace = namespace;
    }

    public String getElementName() {
        return elementName;
    }

    public String getNamespace() {
        return namespace;
    }

    /** A later value under the same key replaces the earlier one. */
    public void addField(String key, String value) {
        fields.put(key, value);
    }

    /** Null when the reply had no such field. */
    public String getValue(String key) {
        return fields.get(key);
    }

    @Override
    public String getChildElementXML() {
        StringBuilder buf = new StringBuilder();
        // The namespace goes in without escaping.
        buf.append('<').append(elementName).append(" xmlns=\"").append(namespace).append("\">");
        for (Map.Entry<String, String> field : fields.entrySet()) {
            // Keys are written without escaping and must be valid element names.
            buf.append('<').append(field.getKey()).append('>');
            if (field.getValue() != null) {
                // A value "a&b" is written as <key>a&amp;b</key>; a null value leaves an empty
                // element such as <key></key>.
                buf.append(StringUtils.escapeForXML(field.getValue()));
            }
            buf.append("</").append(field.getKey()).append('>');
        }
        buf.append("</").append(elementName).append('>');
        return buf.toString();
    }
}
