/*
 * Smack packet filter that accepts only messages carrying a jsonBody extension in the comm
 * namespace whose value for the configured key is non-null.
 */
package com.soltavan.roundball.xmpp;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

class JsonBodyPacketFilter implements PacketFilter {
    final XmppConnectionAdapter connection;
    final String key;

    JsonBodyPacketFilter(XmppConnectionAdapter connection, String key) {
        this.connection = connection;
        this.key = key;
    }

    @Override
    public boolean accept(Packet packet) {
        // The instanceof test guards the cast, so a missing extension, or one of another class,
        // yields false instead of an exception.
        return packet instanceof Message && packet.getExtension("jsonBody", "comm") instanceof DefaultPacketExtension
                && ((DefaultPacketExtension) packet.getExtension("jsonBody", "comm")).getValue(key) != null;
    }
}
