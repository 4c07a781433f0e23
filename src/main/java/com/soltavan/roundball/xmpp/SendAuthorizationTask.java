/*
 * After ensuring the connection, sends a chat message to the notification's JID. The message
 * carries a "command" extension in the jabber:client namespace, whose value RtcMessageFactory
 * builds from a CommandType ordinal. IllegalStateException and NullPointerException from an
 * unusable connection are printed and dropped, and no result is reported.
 */
package com.soltavan.roundball.xmpp;

import com.soltavan.roundball.model.DisplayNotifyMsg;
import com.soltavan.roundball.rtc.RtcMessageFactory;
import com.soltavan.roundball.xmpp.packet.SimplePacketExtension;

import org.jivesoftware.smack.packet.Message;

import core.lib.base.command.CommandType;

class SendAuthorizationTask implements Runnable {
    final XmppManagerProxy service;
    final DisplayNotifyMsg msg;

    SendAuthorizationTask(XmppManagerProxy service, DisplayNotifyMsg msg) {
        this.service = service;
        this.msg = msg;
    }

    @Override
    public void run() {
        service.ensureConnection();
        Message message = new Message();
        // The enum's ordinal is what gets encoded, so reordering CommandType constants changes the
        // command sent.
        String body = RtcMessageFactory.buildCommand(CommandType.AUTHORIZED_REQUEST_RESPONSE_RESPONSE_YES.ordinal());
        message.setTo(msg.getmJid());
        message.setType(Message.Type.chat);
        SimplePacketExtension extension = new SimplePacketExtension("command",
                "jabber:client");
        extension.setValue("command", body);
        message.addExtension(extension);
        try {
            service.xmppConnection.getConnection().sendPacket(message);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }
}
