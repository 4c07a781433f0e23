/*
 * Ties the ping schedule to connection state: a normal or failed close cancels the pending ping,
 * and a successful reconnection schedules a new one.
 */
package com.soltavan.roundball.xmpp.ping;

import org.jivesoftware.smack.AbstractConnectionListener;

class PingConnectionListener extends AbstractConnectionListener {
    final PingManager manager;

    PingConnectionListener(PingManager manager) {
        this.manager = manager;
    }

    @Override
    public void connectionClosed() {
        this.manager.cancelPingTask();
    }

    @Override
    public void connectionClosedOnError(Exception e) {
        this.manager.cancelPingTask();
    }

    @Override
    public void reconnectionSuccessful() {
        this.manager.schedulePing();
    }
}
