/*
 * Gives JsonPacketExtension a setValue that hands each name and value straight to putValue, so a
 * reply can be filled one field at a time.
 */
package com.soltavan.roundball.xmpp.packet;

/**
 * JsonPacketExtension under the setValue name used by the authorization replies.
 */
public class SimplePacketExtension extends JsonPacketExtension {

    public SimplePacketExtension(String elementName, String namespace) {
        super(elementName, namespace);
    }

    public void setValue(String name, String value) {
        putValue(name, value);
    }
}
