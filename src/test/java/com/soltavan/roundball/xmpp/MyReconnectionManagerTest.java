/*
 * Exercises MyReconnectionManager on AppXmppConnections made by XmppPeer, a scripted local server
 * whose links a test can drop, send raw stanzas to, or stop accepting. managed() connects a
 * connection, builds a manager for it, and adds an Events recorder and the manager as listeners;
 * each test then breaks the link and reads the recorded notices in order. Setting randomBase fixes
 * the countdown length, so the expected "in N" notices are known. Teardown marks every connection
 * destroyed before disconnecting it, closes the peer, and puts back the packet reply timeout that
 * one test lowers.
 */
package com.soltavan.roundball.xmpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.soltavan.roundball.service.XmppService;
import com.soltavan.roundball.xmpp.ping.PingManager;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.SmackConfiguration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The reconnection rules, on AppXmppConnections to a scripted server on 127.0.0.1: the manager is
 * registered as XmppConnectionAdapter.connect registers it, and the links break as a network or a
 * server breaks them.
 */
@RunWith(RobolectricTestRunner.class)
public class MyReconnectionManagerTest {

    /**
     * Every connection a test makes is added here so teardown can stop it.
     */
    private final List<AppXmppConnection> connections = new ArrayList<>();
    private XmppPeer peer;

    @Before
    public void setUp() throws Exception {
        peer = new XmppPeer();
    }

    @After
    public void tearDown() throws Exception {
        for (AppXmppConnection connection : connections) {
            // As XmppConnectionAdapter.disconnect does at logout, so no thread outlives the test.
            connection.isDestroy = true;
            connection.disconnect();
        }
        peer.close();
        // Undoes the 300 ms timeout set in the keepalive test, which would otherwise leak into
        // later tests.
        SmackConfiguration.setPacketReplyTimeout(5000);
    }

    /** Records what the connection tells its listeners, in order. */
    private static final class Events implements ConnectionListener {
        /**
         * Unbounded: filled on Smack's threads, read on the test thread.
         */
        final BlockingQueue<String> seen = new LinkedBlockingQueue<>();

        public void connectionClosed() {
            seen.add("closed");
        }

        public void connectionClosedOnError(Exception e) {
            seen.add("error");
        }

        public void reconnectingIn(int seconds) {
            // One "in N" per countdown tick, N being the seconds still to wait.
            seen.add("in " + seconds);
        }

        public void reconnectionSuccessful() {
            seen.add("ok");
        }

        public void reconnectionFailed(Exception e) {
            seen.add("failed");
        }

        String next() throws InterruptedException {
            // Returns null after 10 seconds, so a missing notice fails an assertEquals rather than
            // hanging the test.
            return seen.poll(10, TimeUnit.SECONDS);
        }
    }

    private MyReconnectionManager managed(AppXmppConnection connection, Events events) throws Exception {
        connections.add(connection);
        connection.connect();
        // Built after connect(), as the adapter does.
        MyReconnectionManager manager = new MyReconnectionManager(connection);
        connection.addConnectionListener(events);
        connection.addConnectionListener(manager);
        return manager;
    }

    @Test
    public void aDroppedLinkCountsDownThenConnectsAndLogsInAgain() throws Exception {
        // ACCEPT lets both the first login and the one after reconnecting succeed.
        peer.login = XmppPeer.Login.ACCEPT;
        AppXmppConnection connection = peer.newConnection();
        Events events = new Events();
        managed(connection, events);
        connection.login("13900000000", "pw", "r");
        // The server side of the connection made in managed().
        XmppPeer.Link first = peer.next(5000);

        first.drop();
        assertEquals("error", events.next());
        // randomBase 3: one notice per second of the wait, then the attempt.
        assertEquals("in 2", events.next());
        assertEquals("in 1", events.next());
        assertEquals("in 0", events.next());
        // A new link arriving at the peer is the reconnection attempt.
        assertNotNull(peer.next(5000));
        assertEquals("ok", events.next());
        assertTrue(connection.isConnected());
        assertTrue(connection.isAuthenticated());
    }

    @Test
    public void noReconnectionAfterAStreamConflictOrOnceTheConnectionIsDestroyed() throws Exception {
        AppXmppConnection replaced = peer.newConnection();
        Events replacedEvents = new Events();
        // With randomBase 1 a retry would tick "in 0" at once; with 2 the countdown goes "in 1",
        // then "in 0".
        managed(replaced, replacedEvents).randomBase = 1;
        AppXmppConnection loggedOut = peer.newConnection();
        Events loggedOutEvents = new Events();
        managed(loggedOut, loggedOutEvents).randomBase = 2;
        // Links arrive in connect order, so the first belongs to replaced.
        XmppPeer.Link replacedLink = peer.next(5000);
        XmppPeer.Link loggedOutLink = peer.next(5000);

        // The same account logged in elsewhere: the server ends the stream with a conflict.
        replacedLink.send("<stream:error><conflict xmlns='urn:ietf:params:xml:ns:xmpp-streams'/></stream:error>");
        assertEquals("error", replacedEvents.next());
        // A logout (XmppConnectionAdapter.disconnect) while a countdown runs.
        loggedOutLink.drop();
        assertEquals("error", loggedOutEvents.next());
        assertEquals("in 1", loggedOutEvents.next());
        // Set after "in 1" has been seen, so the countdown is already running when the connection
        // is destroyed.
        loggedOut.isDestroy = true;

        // 2500 ms outlasts both countdowns, so no new link means neither connection retried; the
        // empty queues show that no "in 0" or "ok" followed either.
        assertNull(peer.next(2500));
        assertNull(replacedEvents.seen.poll());
        assertNull(loggedOutEvents.seen.poll());
    }

    @Test
    public void aFailedAttemptIsReportedAndRetriedUntilTheServerIsBack() throws Exception {
        AppXmppConnection connection = peer.newConnection();
        Events events = new Events();
        managed(connection, events).randomBase = 1;

        // The server stops accepting before the drop, so the first attempt must fail.
        peer.stopListening();
        peer.next(5000).drop();
        assertEquals("error", events.next());
        // randomBase 1 gives a single tick, "in 0".
        assertEquals("in 0", events.next());
        assertEquals("failed", events.next());
        peer.listen();
        // After "failed" the manager counts down again; this time the server listens and the
        // attempt succeeds.
        assertEquals("in 0", events.next());
        assertNotNull(peer.next(5000));
        assertEquals("ok", events.next());
        assertTrue(connection.isConnected());
    }

    @Test
    public void aNetworkChangeCutsTheCountdownShort() throws Exception {
        AppXmppConnection connection = peer.newConnection();
        Events events = new Events();
        MyReconnectionManager manager = managed(connection, events);
        // 60 makes the first tick "in 59", far longer than the wait below.
        manager.randomBase = 60;
        peer.next(5000).drop();
        assertEquals("error", events.next());
        assertEquals("in 59", events.next());

        // What ConnectivityReceiver does when the network is back.
        manager.setNetReconnection();
        // 3000 ms is well under the 59 seconds left, so a new link here proves the countdown was
        // cut short.
        assertNotNull(peer.next(3000));
        // the second that was already counting may still be reported, no more
        String next = events.next();
        // Accepts "ok" directly, or "in 58" followed by "ok".
        assertEquals("ok", "in 58".equals(next) ? events.next() : next);
        assertTrue(connection.isConnected());
    }

    @Test
    public void anUnansweredKeepaliveDropsTheLinkAndTheAppReconnects() throws Exception {
        peer.login = XmppPeer.Login.ACCEPT;
        AppXmppConnection connection = peer.newConnection();
        // The adapter's connect() creates its own manager; the connection is listed so teardown
        // destroys it.
        connections.add(connection);
        XmppConnectionAdapter adapter = new XmppConnectionAdapter(connection, "13900000000", "pw",
                Robolectric.setupService(XmppService.class));
        assertTrue(adapter.connect());
        adapter.reconnectionManager.randomBase = 1;
        Events events = new Events();
        connection.addConnectionListener(events);
        // Logs in on the bare connection; the keepalive is set up below by hand.
        connection.login("13900000000", "pw", "r");
        // The keepalive as XmppConnectionAdapter.login sets it up.
        PingManager keepalive = PingManager.getInstanceFor(connection);
        keepalive.addPingFailedListener(new PingFailureListener(adapter));
        XmppPeer.Link first = peer.next(5000);

        // With a 300 ms reply timeout, unanswered pings fail quickly.
        SmackConfiguration.setPacketReplyTimeout(300);
        keepalive.pingNow();
        // The peer never replies: two ping stanzas reach it, and then the link is closed, after
        // which the same reconnection path runs as for a dropped link.
        assertNotNull(first.stanza("urn:xmpp:ping", 3000));
        assertNotNull(first.stanza("urn:xmpp:ping", 3000));
        assertTrue(first.closedWithin(3000));
        assertEquals("error", events.next());
        assertEquals("in 0", events.next());
        assertNotNull(peer.next(5000));
        assertEquals("ok", events.next());
        assertTrue(connection.isAuthenticated());
    }
}
