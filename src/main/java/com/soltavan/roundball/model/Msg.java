/*
 * Represents an XMPP message to or from a device or contact, tagged as signaling (600) or command
 * (700), and passes between components as a Parcelable. The Message constructor classifies an
 * incoming Smack message and takes its payload from the matching packet extension. The other
 * constructor starts an outgoing message from a recipient and a type, and setBody fills in the
 * content.
 */
package com.soltavan.roundball.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.soltavan.roundball.xmpp.packet.XmppMessage;

import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.PacketExtension;

/**
 * 发给设备或联系人的 XMPP 消息：type 600 是通话信令，700 是设备命令
 */
public class Msg implements Parcelable {
    private static final int TYPE_SIGNALING = 600;
    private static final int TYPE_COMMAND = 700;

    private String to;
    private String from;
    private String body;
    private int type;

    public String getTo() {
        return to;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public int getType() {
        return type;
    }

    public Msg(String to, int type) {
        this.to = to;
        this.type = type;
    }

    /**
     * 收到的信令或命令消息；内容在同名扩展 "signaling" / "command" 里，没有时用消息正文
     */
    public Msg(Message message) {
        to = message.getTo();
        from = message.getFrom();
        // An XmppMessage is classified by its own message type. Any other Message counts as
        // signaling only when it carries a "signaling" extension in the "jabber:client" namespace.
        boolean signaling = message instanceof XmppMessage
                ? ((XmppMessage) message).getMessageType() == XmppMessage.Type.signaling
                : message.getExtension("signaling", "jabber:client") != null;
        type = signaling ? TYPE_SIGNALING : TYPE_COMMAND;
        String name = signaling ? "signaling" : "command";
        // For example, a plain Message with a "signaling" extension whose "signaling" value is "x"
        // gives type 600 and body "x". A command message with no usable "command" extension keeps
        // its ordinary body text.
        PacketExtension extension = message.getExtension(name, "jabber:client");
        body = extension instanceof DefaultPacketExtension
                ? ((DefaultPacketExtension) extension).getValue(name) : null;
        // Falls back to the message body when the extension is missing, when it is not a
        // DefaultPacketExtension, or when it has no value under that name.
        if (body == null) {
            body = message.getBody();
        }
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: to, from, body, then type.
     */
    protected Msg(Parcel in) {
        to = in.readString();
        from = in.readString();
        body = in.readString();
        type = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(to);
        dest.writeString(from);
        dest.writeString(body);
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Msg> CREATOR = new Creator<Msg>() {
        @Override
        public Msg createFromParcel(Parcel in) {
            return new Msg(in);
        }

        @Override
        public Msg[] newArray(int size) {
            return new Msg[size];
        }
    };
}
