/*
 * Keeps an app-level Type next to Smack's own message type. setType maps signaling and command to
 * Smack's normal type, and toXML then splices the app type back in as the message tag's first
 * attribute. The copy constructor brings a received Smack message over field by field and takes
 * the type from the Smack type's name. The AWS flag is only stored and read through its accessors.
 */
package com.soltavan.roundball.xmpp.packet;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.PacketExtension;

/**
 * A Smack message that also carries the app's own message types, signaling (call set-up) and
 * command (robot commands). Smack 3.2.1's Message.Type has neither, so the type is kept here and
 * written as the type attribute by toXML; a received message is re-typed from the extension it
 * carries (see XmppConnectionAdapter). The typeAws flag marks a message that came in through AWS
 * IoT instead of XMPP.
 */
public class XmppMessage extends Message {

    public enum Type {
        normal, chat, groupchat, headline, error, signaling, command
    }

    private Type type = Type.normal;
    private boolean typeAws;

    public XmppMessage() {
    }

    /** A copy of a received message: ids, addresses, body, subject, thread and extensions. */
    public XmppMessage(Message message) {
        setPacketID(message.getPacketID());
        setTo(message.getTo());
        setFrom(message.getFrom());
        setBody(message.getBody());
        setSubject(message.getSubject());
        setThread(message.getThread());
        setError(message.getError());
        for (PacketExtension extension : message.getExtensions()) {
            addExtension(extension);
        }
        // Every Smack message type name has a same-named constant in Type, so valueOf finds a
        // match. The copy keeps the Smack type until the caller re-types it.
        setType(Type.valueOf(message.getType().name()));
    }

    /** The app type; for the Smack types the Smack type is set as well. */
    public void setType(Type type) {
        this.type = type;
        // The app types go out as Smack's normal type, which writes no type attribute of its own.
        super.setType(type == Type.signaling || type == Type.command
                ? Message.Type.normal : Message.Type.valueOf(type.name()));
    }

    public Type getMessageType() {
        return type;
    }

    public void setTypeAws(boolean typeAws) {
        this.typeAws = typeAws;
    }

    public boolean isTypeAws() {
        return typeAws;
    }

    @Override
    public String toXML() {
        String xml = super.toXML();
        if (type == Type.signaling || type == Type.command) {
            // Everything super wrote after the literal <message is kept. For example, <message
            // id="a1" to="r1@x"> becomes <message type="command" id="a1" to="r1@x">.
            xml = "<message type=\"" + type.name() + "\"" + xml.substring("<message".length());
        }
        return xml;
    }
}
