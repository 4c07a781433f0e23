/*
 * Reads the adapter's current connection from the service on every run, so each check targets
 * whichever connection is live at that moment.
 */
package com.soltavan.roundball.service;

import com.soltavan.roundball.xmpp.AppXmppConnection;
import com.soltavan.roundball.xmpp.ping.PingManager;

/**
 * Checks the logged-in connection with a ping (blocking, on a worker); an unanswered ping is
 * reported as a connection error, which starts the reconnection.
 */
class ConnectionTaskRunnable implements Runnable {
    final XmppService service;

    ConnectionTaskRunnable(XmppService service) {
        this.service = service;
    }

    @Override
    public void run() {
        AppXmppConnection connection = service.connection.getConnection();
        // The short-circuit means a connection that is not logged in is never pinged and never
        // reported.
        if (connection.isAuthenticated() && !PingManager.getInstanceFor(connection).pingWithDefaultTimeout()) {
            connection.notifyConnectionError(new Exception("pingFailed"));
        }
    }
}
