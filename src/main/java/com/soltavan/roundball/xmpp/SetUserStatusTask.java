/*
 * Forwards the enabled flag to the connection's fetchToken with the position reduced by one, so
 * position 1 becomes 0.
 */
package com.soltavan.roundball.xmpp;

class SetUserStatusTask implements Runnable {
    final XmppConnectionAdapter connection;
    final int position;
    final boolean enabled;

    SetUserStatusTask(XmppConnectionAdapter connection, int position, boolean enabled) {
        this.connection = connection;
        this.position = position;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        connection.fetchToken(position - 1, enabled);
    }
}
