/*
 * Holds the service and, when run, disconnects its connection adapter. A null adapter makes the
 * run a no-op.
 */
package com.soltavan.roundball.service;

/**
 * Runs on its own thread when XmppService is destroyed: closes the XMPP connection for good, so
 * its reconnection and login threads stop.
 */
class ShutdownTask implements Runnable {
    final XmppService service;

    ShutdownTask(XmppService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (service.connection != null) {
            service.connection.disconnect();
        }
    }
}
