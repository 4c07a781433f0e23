/*
 * Drives PingManager over a real AppXmppConnection to XmppPeer, a scripted server. setUp connects,
 * takes the first Link the peer opens and gets the manager for the connection. Each test writes
 * raw stanzas with link.send and waits for the client's with link.stanza, which gives null when no
 * stanza containing the fragment arrives in time. Blocking manager calls run as futures on the
 * caller thread, so the test thread stays free to read their request and answer it. The reply
 * timeout is a global Smack setting, so tearDown puts it back at 5000 ms after a test lowers it.
 */
package com.soltavan.roundball.xmpp.ping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.soltavan.roundball.xmpp.AppXmppConnection;
import com.soltavan.roundball.xmpp.MyReconnectionManager;
import com.soltavan.roundball.xmpp.XmppPeer;

import org.jivesoftware.smack.SmackConfiguration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * The keepalive and ping-answer rules, on an AppXmppConnection to a scripted server on 127.0.0.1;
 * the ping stanzas are parsed by the providers the app registers at start.
 */
@RunWith(RobolectricTestRunner.class)
public class PingManagerTest {
    private static final String PING = "<ping xmlns='urn:xmpp:ping'/>";

    private final ExecutorService caller = Executors.newSingleThreadExecutor();
    private XmppPeer peer;
    private AppXmppConnection connection;
    private XmppPeer.Link link;
    private PingManager manager;

    @Before
    public void setUp() throws Exception {
        peer = new XmppPeer();
        // The keepalive pings only once the connection is logged in, so the peer must accept the
        // tests' login calls.
        peer.login = XmppPeer.Login.ACCEPT;
        connection = peer.newConnection();
        connection.connect();
        // Waits up to 5 s for the link this connect opened; the reconnect test calls next again
        // for the second one.
        link = peer.next(5000);
        // Where XmppConnectionAdapter.login takes the manager.
        manager = PingManager.getInstanceFor(connection);
    }

    @After
    public void tearDown() throws Exception {
        caller.shutdownNow();
        connection.disconnect();
        peer.close();
        SmackConfiguration.setPacketReplyTimeout(5000);
    }

    /**
     * The id is what a pong must echo, and the pong goes back to the from address, family.
     */
    private static String ping(String id) {
        return "<iq type='get' id='" + id + "' from='family' to='13900000000@family/r'>" + PING + "</iq>";
    }

    @Test
    public void answersAPingWithAPongButNotOneThatFollowsTooSoon() throws Exception {
        // With a 1000 ms minimum gap, p2 arrives right behind p1 and gets no pong.
        manager.setMinPongInterval(1000);
        link.send(ping("p1") + ping("p2"));
        String pong = link.stanza("type=\"result\"", 3000);
        assertEquals("p1", XmppPeer.id(pong));
        assertTrue(pong.contains("to=\"family\""));

        // With the minimum off, both back-to-back pings are answered; since p3 is the very next
        // result read, p2 was never answered.
        manager.disableMinPongInterval();
        link.send(ping("p3") + ping("p4"));
        assertEquals("p3", XmppPeer.id(link.stanza("type=\"result\"", 3000)));
        assertEquals("p4", XmppPeer.id(link.stanza("type=\"result\"", 3000)));
    }

    @Test
    public void aPingCountsAsAnsweredOnlyByTheReplyWithItsId() throws Exception {
        // The reply below carries id 'other', which matches no ping, so after 1000 ms the call
        // returns false and getLastSeen stays -1.
        Future<Boolean> unanswered = caller.submit(() -> manager.pingWithTimeout(1000));
        assertNotNull(link.stanza("urn:xmpp:ping", 3000));
        link.send("<iq type='result' id='other'/>");
        assertFalse(unanswered.get(3, TimeUnit.SECONDS));
        assertEquals(-1, manager.getLastSeen());

        // This reply echoes the id read from the sent ping, so the call returns true and
        // getLastSeen becomes a positive time.
        Future<Boolean> answered = caller.submit(() -> manager.pingWithTimeout(3000));
        link.send("<iq type='result' id='" + XmppPeer.id(link.stanza("urn:xmpp:ping", 3000)) + "'/>");
        assertTrue(answered.get(3, TimeUnit.SECONDS));
        assertTrue(manager.getLastSeen() > 0);
    }

    @Test
    public void aKeepaliveRunsOnlyWhenLoggedInAndReportsTwoUnansweredPingsOnce() throws Exception {
        Semaphore failures = new Semaphore(0);
        manager.addPingFailedListener(failures::release);
        // The interval is in seconds: the next test expects the ping after an answered one at
        // least 900 ms later.
        manager.setPingInterval(1);
        // Not logged in yet, so nothing goes out within 700 ms.
        manager.pingNow();
        assertNull(link.stanza("urn:xmpp:ping", 700));

        connection.login("13900000000", "pw", "r");
        // At 300 ms each unanswered ping fails fast; two pings and then a single report show one
        // retry before the round counts as failed.
        SmackConfiguration.setPacketReplyTimeout(300);
        manager.pingNow();
        assertNotNull(link.stanza("urn:xmpp:ping", 3000));
        assertNotNull(link.stanza("urn:xmpp:ping", 3000));
        assertTrue(failures.tryAcquire(3, TimeUnit.SECONDS));
        // The failed round schedules nothing more.
        assertNull(link.stanza("urn:xmpp:ping", 1500));
        // tryAcquire took the one report; no permit left means it was not repeated.
        assertEquals(0, failures.availablePermits());
    }

    @Test
    public void anAnsweredKeepaliveComesAgainAfterTheInterval() throws Exception {
        connection.login("13900000000", "pw", "r");
        manager.setPingInterval(1);
        manager.pingNow();
        link.send("<iq type='result' id='" + XmppPeer.id(link.stanza("urn:xmpp:ping", 3000)) + "'/>");
        // With a 1 s interval the next ping must come at least 900 ms after this answer, leaving
        // 100 ms slack, and getLastSeen must be no earlier than 100 ms before it, so this answer
        // set it.
        long answered = System.currentTimeMillis();
        assertNotNull(link.stanza("urn:xmpp:ping", 3000));
        assertTrue(System.currentTimeMillis() - answered >= 900);
        assertTrue(manager.getLastSeen() >= answered - 100);
    }

    @Test
    public void theKeepaliveStartsAgainWhenTheLinkIsBack() throws Exception {
        // Registered as XmppConnectionAdapter.connect registers it.
        connection.addConnectionListener(new MyReconnectionManager(connection));
        connection.login("13900000000", "pw", "r");
        manager.setPingInterval(1);
        // The server drops the link; a new link, a ping on it within 4 s and isAuthenticated show
        // the client logged in again and the keepalive resumed.
        link.drop();
        XmppPeer.Link again = peer.next(6000);
        assertNotNull(again.stanza("urn:xmpp:ping", 4000));
        assertTrue(connection.isAuthenticated());
    }

    @Test
    public void pingSupportIsAdvertisedAndAskedThroughServiceDiscovery() throws Exception {
        // The reply with id d1 must list the ping feature.
        link.send("<iq type='get' id='d1' from='family'><query xmlns='http://jabber.org/protocol/disco#info'/></iq>");
        assertTrue(link.stanza("id=\"d1\"", 3000).contains("urn:xmpp:ping"));

        Future<Boolean> robot = caller.submit(() -> manager.supportsPing("robot1@family/r"));
        link.send("<iq type='result' id='" + XmppPeer.id(link.stanza("disco#info", 3000)) + "' from='robot1@family/r'>"
                + "<query xmlns='http://jabber.org/protocol/disco#info'><feature var='urn:xmpp:ping'/></query></iq>");
        assertTrue(robot.get(3, TimeUnit.SECONDS));

        // An error reply such as service-unavailable makes supportsPing give false, not throw
        // through the future.
        Future<Boolean> offline = caller.submit(() -> manager.supportsPing("robot2@family/r"));
        link.send("<iq type='error' id='" + XmppPeer.id(link.stanza("disco#info", 3000)) + "' from='robot2@family/r'>"
                + "<error type='cancel'><service-unavailable xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/></error></iq>");
        assertFalse(offline.get(3, TimeUnit.SECONDS));
    }
}
