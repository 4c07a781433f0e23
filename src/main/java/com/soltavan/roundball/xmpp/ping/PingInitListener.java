/*
 * Gives each newly created connection its PingManager by calling the per-connection factory as
 * soon as it exists.
 */
package com.soltavan.roundball.xmpp.ping;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.ConnectionCreationListener;

final class PingInitListener implements ConnectionCreationListener {
    @Override
    public void connectionCreated(Connection connection) {
        PingManager.getInstanceFor(connection);
    }
}
