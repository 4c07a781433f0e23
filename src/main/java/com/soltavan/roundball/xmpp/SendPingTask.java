/*
 * Sends the given ping through the connection's sendPing, with no callback or result in this task.
 */
package com.soltavan.roundball.xmpp;

import org.jivesoftware.smackx.ping.packet.Ping;

class SendPingTask implements Runnable {
    final XmppManagerProxy service;
    final Ping ping;

    SendPingTask(XmppManagerProxy service, Ping ping) {
        this.service = service;
        this.ping = ping;
    }

    @Override
    public void run() {
        service.xmppConnection.sendPing(ping);
    }
}
