/*
 * Sends a packet without a callback; exceptions from the connection propagate to whatever runs the
 * task.
 */
package com.soltavan.roundball.xmpp;

import org.jivesoftware.smack.packet.Packet;

class SendPacketTask implements Runnable {
    final XmppManagerProxy service;
    final Packet packet;

    SendPacketTask(XmppManagerProxy service, Packet packet) {
        this.service = service;
        this.packet = packet;
    }

    @Override
    public void run() {
        service.xmppConnection.getConnection().sendPacket(packet);
    }
}
