/*
 * Runs one ping round for a connection. If the connection still exists and is authenticated, it
 * pings up to retryCount times. On success it records the pong time and schedules the next round;
 * on failure it calls every registered PingFailedListener. After a failure, a lost connection or a
 * missing authentication, nothing is rescheduled.
 */
package com.soltavan.roundball.xmpp.ping;

import java.lang.ref.WeakReference;
import java.util.Iterator;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smackx.ping.PingFailedListener;

public class PingTask implements Runnable {
    /**
     * Weak, so a pending task does not keep a dropped connection alive.
     */
    private WeakReference<Connection> connectionRef;
    private int retryDelay = 1000;
    private int retryCount = 2;

    protected PingTask(Connection connection) {
        this.connectionRef = new WeakReference<>(connection);
    }

    @Override
    public void run() {
        Connection connection = this.connectionRef.get();
        if (connection == null) {
            return;
        } else if (!connection.isAuthenticated()) {
            return;
        } else {
            boolean success = false;
            PingManager manager = PingManager.getInstanceFor(connection);

            // With retryCount at 2, two timeouts in a row are needed before the listeners hear of
            // a failure.
            for (int i = 0; i < this.retryCount; ++i) {
                success = manager.pingWithDefaultTimeout();
                if (success) {
                    manager.lastPongTime = System.currentTimeMillis();
                    break;
                }
            }

            if (!success) {
                Iterator<PingFailedListener> iterator = manager.getPingFailedListeners().iterator();

                while (iterator.hasNext()) {
                    PingFailedListener listener = iterator.next();
                    listener.pingFailed();
                }

            } else {
                manager.schedulePing();
            }
        }
    }
}
