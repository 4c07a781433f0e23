/*
 * Answers an authorization request with a chat message to the requester. Its command extension
 * (element command, namespace jabber:client) holds a JSON command built from the ordinal of
 * AUTHORIZED_REQUEST_RESPONSE_RESPONSE_NO.
 */
package com.soltavan.roundball.xmpp;

import com.app.core.protocol.RobotCommand;

import com.soltavan.roundball.model.DisplayNotifyMsg;
import com.soltavan.roundball.rtc.RtcMessageFactory;
import com.soltavan.roundball.xmpp.packet.CommandExtension;

import org.jivesoftware.smack.packet.Message;

class SendAuthorizationResponseTask implements Runnable {
    final XmppManagerProxy manager;
    final DisplayNotifyMsg msg;

    SendAuthorizationResponseTask(XmppManagerProxy manager, DisplayNotifyMsg msg) {
        this.manager = manager;
        this.msg = msg;
    }

    @Override
    public void run() {
        manager.ensureConnection();
        Message message = new Message();
        // The ordinal is what is sent, so reordering the RobotCommand constants changes the
        // command the peer receives.
        String commandJson = RtcMessageFactory.buildCommand(RobotCommand.AUTHORIZED_REQUEST_RESPONSE_RESPONSE_NO.ordinal());
        message.setTo(msg.getmJid());
        message.setType(Message.Type.chat);
        CommandExtension commandExtension = new CommandExtension("command", "jabber:client");
        commandExtension.setValue("command", commandJson);
        message.addExtension(commandExtension);
        try {
            manager.xmppConnection.getConnection().sendPacket(message);
        } catch (IllegalStateException | NullPointerException e) {
            e.printStackTrace();
        }
    }
}
