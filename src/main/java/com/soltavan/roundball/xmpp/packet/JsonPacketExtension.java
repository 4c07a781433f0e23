/*
 * Collects named text values and writes them as the body of a single element. The names only key
 * the map and never appear in the XML.
 */
package com.soltavan.roundball.xmpp.packet;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A message extension whose JSON payload is the element's text, e.g.
 * {@code <signaling xmlns="jabber:client">{...}</signaling>}. That is the form XmppService's
 * signaling/command parsers read back into a DefaultPacketExtension value under the element name.
 */
public class JsonPacketExtension implements PacketExtension {
    private final String elementName;
    private final String namespace;
    /**
     * LinkedHashMap keeps insertion order, so several values are joined in the order they were
     * put, with no separator.
     */
    private final Map<String, String> values = new LinkedHashMap<String, String>();

    public JsonPacketExtension(String elementName, String namespace) {
        this.elementName = elementName;
        this.namespace = namespace;
    }

    /** The callers put one value, under the element's own name. */
    public void putValue(String name, String value) {
        // Putting the same name again replaces the old value in place.
        values.put(name, value);
    }

    @Override
    public String getElementName() {
        return elementName;
    }

    @Override
    public String getNamespace() {
        return namespace;
    }

    @Override
    public String toXML() {
        StringBuilder buf = new StringBuilder();
        // The namespace is written as given, without escaping.
        buf.append('<').append(elementName).append(" xmlns=\"").append(namespace).append("\">");
        for (String value : values.values()) {
            if (value != null) {
                // Escaping turns {"a":1} into {&quot;a&quot;:1}, which an XML parser turns back
                // into the original text. Null values are skipped, so an extension with no values
                // is an empty element.
                buf.append(StringUtils.escapeForXML(value));
            }
        }
        buf.append("</").append(elementName).append('>');
        return buf.toString();
    }
}
