/*
 * Holds the four child values of a robot message extension and serializes them with toXML into one
 * element under the given name and namespace. The values are filled through the setters, and
 * getBody and getFrom read the command and the sender JID back. Any child whose value is still
 * null is left out of the XML, so a partly filled extension still gives a well-formed element.
 */
package com.soltavan.roundball.xmpp.packet;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;

/**
 * The {@code wifiRobot} message extension of Wi-Fi robots: from_jid, command (the JSON command
 * body), NOTIFY_CLASS and MESSAGE_TIME child elements.
 */
public class WifiRobotExtension implements PacketExtension {
    private final String elementName;
    private final String namespace;
    private String fromJid;
    private String command;
    private String notifyClass;
    private String messageTime;

    public WifiRobotExtension(String elementName, String namespace) {
        this.elementName = elementName;
        this.namespace = namespace;
    }

    public void setFromJid(String fromJid) {
        this.fromJid = fromJid;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setNotifyClass(String notifyClass) {
        this.notifyClass = notifyClass;
    }

    public void setMessageTime(String messageTime) {
        this.messageTime = messageTime;
    }

    /** The robot's JSON command. */
    public String getBody() {
        return command;
    }

    /** The robot's JID, from from_jid. */
    public String getFrom() {
        return fromJid;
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
        // The element name and namespace are appended unescaped, so they must already be valid
        // XML; only the child values are escaped.
        buf.append('<').append(elementName).append(" xmlns=\"").append(namespace).append("\">");
        // The children are always written in this fixed order. For example, with only fromJid and
        // command set, the output is the from_jid element followed by the command element, between
        // the open and close tags.
        appendChild(buf, "from_jid", fromJid);
        appendChild(buf, "command", command);
        appendChild(buf, "NOTIFY_CLASS", notifyClass);
        appendChild(buf, "MESSAGE_TIME", messageTime);
        buf.append("</").append(elementName).append('>');
        return buf.toString();
    }

    private static void appendChild(StringBuilder buf, String name, String value) {
        if (value != null) {
            // The value is escaped because command carries raw JSON, and any < or & in it would
            // otherwise break the surrounding XML.
            buf.append('<').append(name).append('>').append(StringUtils.escapeForXML(value))
                    .append("</").append(name).append('>');
        }
    }
}
