/*
 * Gives the command extension a type of its own; the element name and namespace are passed
 * straight to SimplePacketExtension.
 */
package com.soltavan.roundball.xmpp.packet;

/**
 * The "command" message extension: the command JSON as the element's text.
 */
public class CommandExtension extends SimplePacketExtension {

    public CommandExtension(String elementName, String namespace) {
        super(elementName, namespace);
    }
}
