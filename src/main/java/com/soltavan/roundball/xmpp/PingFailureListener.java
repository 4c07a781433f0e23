/*
 * Turns a failed keep-alive ping into a connection error on the underlying Smack connection, so
 * the registered connection listeners run as for any other connection failure.
 */
package com.soltavan.roundball.xmpp;

import org.jivesoftware.smackx.ping.PingFailedListener;

import app.core.base.util.Logger;

class PingFailureListener implements PingFailedListener {
    final XmppConnectionAdapter connection;

    PingFailureListener(XmppConnectionAdapter connection) {
        this.connection = connection;
    }

    @Override
    public void pingFailed() {
        Logger.info("pingFailed");
        connection.connection.notifyConnectionError(new Exception("pingFailed"));
    }
}
