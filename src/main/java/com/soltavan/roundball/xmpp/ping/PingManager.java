/*
 * Runs XMPP pings for each connection, keeping one manager per connection in a weak map. Creating
 * a manager advertises the ping feature, answers incoming pings through PingPacketListener and
 * ties scheduling to connection state through PingConnectionListener. It then schedules a PingTask
 * on a scheduler shared by all managers. A successful PingTask reschedules the next round after
 * pingInterval seconds, while a failed one notifies the PingFailedListeners and stops.
 */
package com.soltavan.roundball.xmpp.ping;

import com.soltavan.roundball.xmpp.packet.XmppPacketFactory;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.ServiceDiscoveryManager;
import org.jivesoftware.smackx.ping.PingFailedListener;
import org.jivesoftware.smackx.ping.packet.Ping;

/**
 * This class provides access to the XMPP ping feature of a connection.
 */
public class PingManager {
    public static final String PING_NAMESPACE = "urn:xmpp:ping";
    /**
     * Seconds to wait before each scheduled ping; zero or less makes schedulePing schedule
     * nothing, so pinging stops.
     */
    private int pingInterval = 180;
    /**
     * Weak keys let a connection that is no longer referenced be garbage collected together with
     * its manager.
     */
    private static final Map<Connection, PingManager> managers = Collections.synchronizedMap(new WeakHashMap<Connection, PingManager>());
    /**
     * A single thread serves every manager, so pings for different connections run one at a time.
     */
    private final static ScheduledExecutorService scheduler = new ScheduledThreadPoolExecutor(1);

    private Set<PingFailedListener> pingFailedListeners = Collections.synchronizedSet(new HashSet<PingFailedListener>());
    private ScheduledFuture<?> pingTask;
    private Connection connection;
    /**
     * Written by PingTask on the scheduler thread and read by getLastSeen on other threads, hence
     * volatile; it stays -1 until a ping first succeeds.
     */
    protected volatile long lastPongTime = -1;

    /**
     * Milliseconds: an incoming ping that arrives sooner than this after the previous one gets no
     * pong; zero or less turns the check off.
     */
    long minPongInterval = 100;
    long lastPacketTime = 0;
    private long lastActivity = -1;

    static {
        // Runs once when the class loads, so only connections created after that get a manager
        // automatically.
        Connection.addConnectionCreationListener(new PingInitListener());
    }

    private PingManager(Connection connection) {
        this.connection = connection;
        // Registered first, so any later getInstanceFor call for this connection, such as the one
        // in PingTask, returns this instance.
        managers.put(connection, this);
        ServiceDiscoveryManager.getInstanceFor(connection).addFeature(PING_NAMESPACE);
        PacketTypeFilter filter = new PacketTypeFilter(Ping.class);
        connection.addPacketListener(new PingPacketListener(this, connection), filter);
        connection.addConnectionListener(new PingConnectionListener(this));
        this.schedulePing();
    }

    final void cancelPingTask() {
        if (this.pingTask != null) {
            this.pingTask.cancel(true);
            this.pingTask = null;
        }

    }

    private void markActivity() {
        this.lastActivity = System.currentTimeMillis();
    }

    public int getPingInterval() {
        return this.pingInterval;
    }

    /**
     * Returns the minimal interval which needs to be between two pong messages which get send
     * in response to a received ping. If ping messages get received in a shorter interval, they
     * will NOT respond with a pong<br>
     * <p/>
     * Note, that this only affects ping messages which get received, pong response regarding sent
     * ping requests does not get affected.
     *
     * @return the minimal interval in milliseconds.
     */
    public long getMinPongInterval() {
        return this.minPongInterval;
    }

    public synchronized void pingNow() {
        this.cancelPingTask();
        // A delay of 0 runs a round at once on the scheduler thread; the outcome shows up only
        // through rescheduling or the failure listeners.
        this.pingTask = scheduler.schedule(new PingTask(this.connection), 0L, TimeUnit.SECONDS);
    }

    protected synchronized void schedulePing() {
        this.cancelPingTask();
        if (this.pingInterval > 0) {
            this.pingTask = scheduler.schedule(new PingTask(this.connection), (long) this.pingInterval, TimeUnit.SECONDS);
        }

    }

    public boolean pingWithDefaultTimeout() {
        return this.pingWithTimeout((long) SmackConfiguration.getPacketReplyTimeout());
    }

    public void removePingFailedListener(PingFailedListener listener) {
        this.pingFailedListeners.remove(listener);
    }

    protected Set<PingFailedListener> getPingFailedListeners() {
        return this.pingFailedListeners;
    }

    public static synchronized PingManager getInstanceFor(Connection connection) {
        PingManager manager = managers.get(connection);
        if (manager == null) {
            manager = new PingManager(connection);
        }

        return manager;
    }


    public void setMinPongInterval(long interval) {
        this.minPongInterval = interval;
    }

    public long getLastSeen() {
        // The later of the last successful ping round and the last answered pingWithTimeout; -1
        // when neither has happened.
        return Math.max(this.lastPongTime, this.lastActivity);
    }

    public void setPingInterval(int interval) {
        this.pingInterval = interval;
    }

    public void addPingFailedListener(PingFailedListener listener) {
        this.pingFailedListeners.add(listener);
    }

    public void disableMinPongInterval() {
        // A value of -1 fails the greater-than-zero check in PingPacketListener, so every incoming
        // ping is answered.
        this.setMinPongInterval(-1L);
    }

    public boolean pingWithTimeout(long timeout) {
        Packet ping = XmppPacketFactory.createPing();
        // The collector is created before sending, so a quick reply with the same packet ID is not
        // missed.
        PacketCollector collector = this.connection.createPacketCollector(new PacketIDFilter(ping.getPacketID()));
        this.connection.sendPacket(ping);
        // Blocks for up to timeout milliseconds; any packet with the matching ID counts as
        // success, including an error reply.
        IQ result = (IQ) collector.nextResult(timeout);
        collector.cancel();
        if (result == null) {
            return false;
        } else {
            this.markActivity();
            return true;
        }
    }

    public boolean supportsPing(String jid) {
        try {
            return ServiceDiscoveryManager.getInstanceFor(this.connection).discoverInfo(jid).containsFeature(PING_NAMESPACE);
        } catch (XMPPException e) {
            return false;
        }
    }

}
