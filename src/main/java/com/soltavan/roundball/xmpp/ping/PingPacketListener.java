/*
 * Answers each incoming ping with a pong, unless it arrives within minPongInterval milliseconds of
 * the previous incoming ping.
 */
package com.soltavan.roundball.xmpp.ping;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.ping.packet.Ping;
import org.jivesoftware.smackx.ping.packet.Pong;

class PingPacketListener implements PacketListener {

    final PingManager manager;
    final Connection connection;

    PingPacketListener(PingManager manager, Connection connection) {
        this.manager = manager;
        this.connection = connection;
    }

    @Override
    public void processPacket(Packet packet) {
        if (this.manager.minPongInterval > 0L) {
            long now = System.currentTimeMillis();
            long elapsed = now - this.manager.lastPacketTime;
            // The time is updated before the check. With a 100 ms limit and pings arriving every
            // 50 ms, each ping is measured from the ping just dropped, not from the last answered
            // one, so all of them keep being dropped.
            this.manager.lastPacketTime = now;
            if (elapsed < this.manager.minPongInterval) {
                return;
            }
        }

        Pong pong = new Pong((Ping) packet);
        this.connection.sendPacket(pong);
    }
}
