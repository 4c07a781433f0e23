/*
 * Sends an IQ through the connection's sendIq without waiting or reporting anything back.
 */
package com.soltavan.roundball.xmpp;

import org.jivesoftware.smack.packet.IQ;

class SendIqTask implements Runnable {
    final XmppManagerProxy service;
    final IQ iq;

    SendIqTask(XmppManagerProxy service, IQ iq) {
        this.service = service;
        this.iq = iq;
    }

    @Override
    public void run() {
        service.xmppConnection.sendIq(iq);
    }
}
