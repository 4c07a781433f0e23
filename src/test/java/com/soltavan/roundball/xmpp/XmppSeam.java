/*
 * Replaces the network side of the app's XMPP connection in a Robolectric test. attach binds
 * XmppService, idles the main looper so the bind callback runs, puts the seam into the service's
 * connection adapter, and runs OpenChatTask for the seam's user. After that, sendPacket records
 * each packet in sent. For a Ping, or when server returns an answer, it hands that answer to every
 * registered packet collector through PacketCollector's non-public processPacket, so code waiting
 * on a collector sees a reply. await pumps the main looper while the program's threads finish
 * their work.
 */
package com.soltavan.roundball.xmpp;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.soltavan.roundball.service.XmppService;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.ServiceDiscoveryManager;
import org.jivesoftware.smackx.ping.packet.Ping;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

/**
 * The program's own connection seam, for tests that need no XMPP server: after TestHost.start(),
 * attach() gives the XmppService's connection adapter a connection that counts as logged in (as
 * a new user meN@family each time, roster not loaded), opens that user's chat store as login
 * does, and keeps every stanza the program sends instead of writing it to a socket. {@link #server} may answer a stanza; the answer reaches the program's waiting
 * collectors as if the server had sent it.
 */
public final class XmppSeam extends AppXmppConnection {

    /**
     * A copy-on-write list, because the program sends from its own threads while the test reads.
     */
    public final List<Packet> sent = new CopyOnWriteArrayList<>();
    /**
     * By default it answers nothing; a test may return a reply packet. Pings never reach it.
     */
    public volatile Function<Packet, Packet> server = p -> null;
    /**
     * Static, so each seam created in one JVM gets the next user: me1@family, then me2@family, and
     * so on.
     */
    private static int users;
    private final String user = "me" + (++users) + "@family";

    private XmppSeam() {
        super(new ConnectionConfiguration("127.0.0.1", 5222, "family"));
        new ServiceDiscoveryManager(this);
    }

    /** Installs the seam in the running XmppService before any screen binds to it. */
    public static XmppSeam attach(Application app) {
        // An array so that the anonymous callback can store the service.
        final XmppService[] service = new XmppService[1];
        app.bindService(new Intent(app, XmppService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service[0] = ((XmppService.LocalBinder) binder).getService();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        // Robolectric delivers onServiceConnected through the main looper; without idling,
        // service[0] would still be null below.
        ShadowLooper.idleMainLooper();
        XmppSeam seam = new XmppSeam();
        XmppConnectionAdapter adapter = service[0].getConnection();
        // From here on, the adapter's sends go to the seam.
        adapter.connection = seam;
        // Runs on the test thread, so the user's chat store is open before attach returns.
        new OpenChatTask(adapter, seam.user).run();
        return seam;
    }

    /** The stanzas of one type sent so far, oldest first. */
    public <T extends Packet> List<T> sent(Class<T> type) {
        // isInstance also matches subclasses of type; the order of sent is kept.
        List<T> out = new ArrayList<>();
        for (Packet p : sent) {
            if (type.isInstance(p)) {
                out.add(type.cast(p));
            }
        }
        return out;
    }

    /** Runs the main looper until the condition holds (the program's work runs on its own threads). */
    public static void await(BooleanSupplier condition) {
        // A fixed 15-second limit. The 10 ms sleeps let the program's threads work, and the looper
        // is idled once more after success so that callbacks posted with the final change also
        // run.
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    @Override
    public boolean isConnected() {
        return true;
    }

    @Override
    public boolean isAuthenticated() {
        return true;
    }

    @Override
    public String getUser() {
        return user + "/test";
    }

    @Override
    public Roster getRoster() {
        // No roster at all: code under test gets null here.
        return null;
    }

    @Override
    public void sendPacket(Packet packet) {
        sent.add(packet);
        // Every Ping gets a Pong with the same packet id, without consulting server.
        Packet answer = packet instanceof Ping ? new Pong(packet) : server.apply(packet);
        if (answer != null) {
            try {
                // Reflection because processPacket is not public; the answer is offered to every
                // collector currently registered on this connection.
                Method deliver = PacketCollector.class.getDeclaredMethod("processPacket", Packet.class);
                deliver.setAccessible(true);
                for (PacketCollector collector : getPacketCollectors()) {
                    deliver.invoke(collector, answer);
                }
            } catch (ReflectiveOperationException e) {
                // A missing method fails the test at once rather than dropping the answer.
                throw new AssertionError(e);
            }
        }
    }

    /** The server's empty result to a ping. */
    private static final class Pong extends IQ {
        Pong(Packet ping) {
            // A result type plus the ping's packet id is what lets a waiting collector take this
            // as the reply.
            setType(IQ.Type.RESULT);
            setPacketID(ping.getPacketID());
        }

        @Override
        public String getChildElementXML() {
            // No child element, so the result is empty.
            return null;
        }
    }
}
