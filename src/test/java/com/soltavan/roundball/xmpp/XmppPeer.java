/*
 * Runs a throwaway XMPP server on the loopback address so that a test can take a Smack connection
 * through login by script. listen binds a ServerSocket and starts a daemon acceptor thread. Each
 * accepted socket becomes a Link, which is queued for next and kept for close, and the Link's own
 * thread plays the handshake that login selected when the socket was accepted. Every Link has a
 * daemon reader that appends all client input to a buffer under the Link's monitor. waitFor,
 * stanza and closedWithin wait on that monitor and move a read mark forward, so markers must be
 * awaited in the order the client writes them.
 */
package com.soltavan.roundball.xmpp;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jivesoftware.smack.ConnectionConfiguration;

/**
 * A scripted XMPP server on 127.0.0.1 for one test. Every connection gets a stream header with
 * PLAIN as the only mechanism; what happens with the login is set by
 * login. The test reads what the client wrote and writes raw stanzas through the connection's Link.
 */
public final class XmppPeer implements Closeable {
    /**
     * With NONE the client gets only the first features and then silence; with ACCEPT the script
     * completes SASL, bind and session; with REJECT it answers the auth element with a
     * not-authorized failure.
     */
    public enum Login { NONE, ACCEPT, REJECT }

    /**
     * Read once per accepted connection, so a change affects only connections accepted afterwards;
     * it is volatile because the acceptor thread reads it.
     */
    public volatile Login login = Login.NONE;
    /**
     * Links that next has not yet handed out, in accept order.
     */
    private final BlockingQueue<Link> links = new LinkedBlockingQueue<>();
    /**
     * Every Link ever accepted, including those already taken from links, so that close can cut
     * them all.
     */
    private final List<Link> all = new CopyOnWriteArrayList<>();
    private ServerSocket server;
    /**
     * Zero on the first listen, which lets the system pick a free port; after that it holds that
     * port, so a later listen rebinds the same one.
     */
    private int port;

    public XmppPeer() throws IOException {
        listen();
    }

    /** Starts taking connections (again, on the same port after stopListening). */
    public void listen() throws IOException {
        server = new ServerSocket();
        // Lets listen rebind the same port right after stopListening has closed the previous
        // socket.
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 10);
        port = server.getLocalPort();
        // The thread captures this socket rather than the field, so after a later listen replaces
        // server, the old acceptor still stops when its own socket closes.
        ServerSocket listening = server;
        Thread acceptor = new Thread(() -> {
            while (!listening.isClosed()) {
                try {
                    Link link = new Link(listening.accept());
                    links.add(link);
                    all.add(link);
                    // Copied here so that the script follows the mode in force when the client
                    // connected, even if the test changes login later.
                    Login mode = login;
                    new Thread(() -> link.script(mode), "XmppPeer link").start();
                } catch (IOException e) {
                    // accept throws once stopListening or close has closed the socket, and that
                    // ends this thread.
                    return;
                }
            }
        }, "XmppPeer");
        // Daemon, so a leftover acceptor never keeps the test JVM alive.
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** New connections are refused until listen is called again; open links stay. */
    public void stopListening() throws IOException {
        server.close();
    }

    /** A connection to this peer, configured as XmppService.getConnection configures the app's. */
    public AppXmppConnection newConnection() {
        // Service name family matches the from attribute of the stream header that each Link
        // sends.
        ConnectionConfiguration configuration = new ConnectionConfiguration("127.0.0.1", port, "family");
        configuration.setDebuggerEnabled(false);
        // No automatic reconnection, so a dropped Link stays dropped unless the test reconnects.
        configuration.setReconnectionAllowed(false);
        return new AppXmppConnection(configuration);
    }

    /** The next connection the client opened, or null if none came within ms. */
    public Link next(long ms) throws InterruptedException {
        // poll removes the link from the queue, so each connection is returned only once; it stays
        // in all.
        return links.poll(ms, TimeUnit.MILLISECONDS);
    }

    @Override
    public void close() throws IOException {
        // Stops accepting first and then cuts every link, whether still queued or already taken.
        server.close();
        for (Link link : all) {
            link.drop();
        }
    }

    /** The first id attribute of a stanza. */
    public static String id(String stanza) {
        // Accepts single or double quotes; for <iq type='get' id='b1'> it returns b1, and it
        // returns null when there is no id attribute.
        Matcher m = Pattern.compile("id=[\"']([^\"']*)").matcher(stanza);
        return m.find() ? m.group(1) : null;
    }

    public static final class Link {
        /**
         * %d is 1 for the stream before login and 2 for the stream the client restarts after
         * success, so the two stream ids differ.
         */
        private static final String HEADER = "<?xml version='1.0'?><stream:stream xmlns='jabber:client' "
                + "xmlns:stream='http://etherx.jabber.org/streams' id='s%d' from='family' version='1.0'>";
        private final Socket socket;
        private final Writer out;
        /**
         * Everything the client has written on this socket; it is never trimmed and is guarded by
         * the Link's monitor.
         */
        private final StringBuilder seen = new StringBuilder();
        /**
         * Searches start here; waitFor and stanza only move it forward, because stanza's temporary
         * value at the marker is still at or after the old mark.
         */
        private int mark;
        /**
         * Set when the reader reaches end of stream or a read error; together with notifyAll, it
         * stops waiters early instead of letting them run out their timeout.
         */
        private boolean eof;

        Link(Socket socket) throws IOException {
            this.socket = socket;
            out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
            Reader in = new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8);
            // Inside this lambda, this is the Link, so the reader locks and notifies the same
            // monitor that the waiting methods use.
            Thread reader = new Thread(() -> {
                char[] buf = new char[4096];
                try {
                    for (int n; (n = in.read(buf)) > 0; ) {
                        synchronized (this) {
                            seen.append(buf, 0, n);
                            notifyAll();
                        }
                    }
                } catch (IOException ignored) {
                }
                // Reached on end of stream, on a reset, or after drop closes the socket.
                synchronized (this) {
                    eof = true;
                    notifyAll();
                }
            }, "XmppPeer reader");
            reader.setDaemon(true);
            reader.start();
        }

        /**
         * Plays the server side of one connection: opening header, PLAIN-only features, then
         * silence, a SASL failure, or success followed by the restarted stream with bind and
         * session results. Any wait that times out or hits end of stream ends the script quietly,
         * and IO and interrupt errors are swallowed, so a dropped link just stops it.
         */
        private void script(Login mode) {
            try {
                // The client's opening tag may arrive in pieces, so the start of the tag and the >
                // that closes it are awaited separately.
                if (!waitFor("<stream:stream", 5000) || !waitFor(">", 5000)) {
                    return;
                }
                send(String.format(HEADER, 1) + "<stream:features><mechanisms xmlns='urn:ietf:params:xml:ns:xmpp-sasl'>"
                        + "<mechanism>PLAIN</mechanism></mechanisms></stream:features>");
                if (mode == Login.NONE || !waitFor("</auth>", 10000)) {
                    return;
                }
                if (mode == Login.REJECT) {
                    send("<failure xmlns='urn:ietf:params:xml:ns:xmpp-sasl'><not-authorized/></failure>");
                    return;
                }
                // After success the client restarts the stream; the results of the two waits that
                // follow are not checked.
                send("<success xmlns='urn:ietf:params:xml:ns:xmpp-sasl'/>");
                waitFor("<stream:stream", 5000);
                waitFor(">", 5000);
                send(String.format(HEADER, 2) + "<stream:features><bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'/>"
                        + "<session xmlns='urn:ietf:params:xml:ns:xmpp-session'/></stream:features>");
                // Echoes the id of the client's bind iq so that the client can match the result,
                // and assigns a fixed full JID.
                send("<iq type='result' id='" + id(stanza("xmpp-bind", 5000)) + "'><bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'>"
                        + "<jid>13900000000@family/r</jid></bind></iq>");
                send("<iq type='result' id='" + id(stanza("xmpp-session", 5000)) + "'/>");
            } catch (IOException | InterruptedException ignored) {
            }
        }

        /**
         * Returns the index of marker at or after mark, or -1 if end of stream or the deadline
         * comes first; it never moves mark. wait releases the monitor so the reader can append,
         * and it waits at least 1 ms because wait(0) would have no timeout. For example, with ms
         * 5000 and the marker arriving after 200 ms, notifyAll wakes it and it returns at about
         * 200 ms.
         */
        private synchronized int find(String marker, long ms) throws InterruptedException {
            long end = System.currentTimeMillis() + ms;
            int at;
            while ((at = seen.indexOf(marker, mark)) < 0 && !eof && System.currentTimeMillis() < end) {
                wait(Math.max(1, end - System.currentTimeMillis()));
            }
            return at;
        }

        /** Waits until the client wrote marker and reads past it. */
        public synchronized boolean waitFor(String marker, long ms) throws InterruptedException {
            int at = find(marker, ms);
            if (at >= 0) {
                mark = at + marker.length();
            }
            return at >= 0;
        }

        /**
         * The whole iq, message or presence stanza in which the client next wrote marker, or null
         * if none came within ms.
         */
        public synchronized String stanza(String marker, long ms) throws InterruptedException {
            long end = System.currentTimeMillis() + ms;
            int at = find(marker, ms);
            if (at < 0) {
                return null;
            }
            int start = -1;
            String close = null;
            for (String name : new String[] {"iq", "message", "presence"}) {
                // The trailing space keeps names such as <iqx from matching; a larger index means
                // a nearer opening, so the nearest opening wins.
                int s = seen.lastIndexOf("<" + name + " ", at);
                if (s > start) {
                    start = s;
                    close = "</" + name + ">";
                }
            }
            // Starting the close search at the marker skips close tags of earlier stanzas.
            mark = at;
            int closeAt = find(close, Math.max(1, end - System.currentTimeMillis()));
            if (closeAt < 0) {
                return null;
            }
            // Past the close tag, so the next search begins after this stanza.
            mark = closeAt + close.length();
            return seen.substring(start, mark);
        }

        public void send(String xml) throws IOException {
            // Locking the writer keeps sends from the script thread and the test thread from
            // interleaving; flush puts each stanza on the socket at once.
            synchronized (out) {
                out.write(xml);
                out.flush();
            }
        }

        /** Cuts the link without closing the stream, as a lost network does. */
        public void drop() {
            // Closing the socket makes the blocked read end, so the reader sets eof afterwards.
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }

        /** True once the client closed its end, waiting up to ms. */
        public synchronized boolean closedWithin(long ms) throws InterruptedException {
            // eof is also set after drop closes this side, so it then returns true whatever the
            // client did.
            long end = System.currentTimeMillis() + ms;
            while (!eof && System.currentTimeMillis() < end) {
                wait(Math.max(1, end - System.currentTimeMillis()));
            }
            return eof;
        }
    }
}
