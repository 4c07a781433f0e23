package com.soltavan.roundball.rtc;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.soltavan.roundball.TestHost;
import com.soltavan.roundball.configs.ServerConfig;
import com.soltavan.roundball.service.XmppService;
import com.soltavan.roundball.xmpp.XmppSeam;
import com.soltavan.roundball.xmpp.XmppService2;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.webrtc.VideoRendererGui;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The call tests' set-up. An XMPP server on 127.0.0.1 that lets the app's own Smack connection log
 * in (SASL PLAIN, bind, an empty result for every other request) and records what the app writes
 * on the wire, so a test reads the signalling (type 600, "signaling") and command (type 700,
 * "command") messages the program really sends. ServerConfig keeps the first address it read for
 * the whole run, so the server listens on that port.
 */
final class LoopbackXmpp {
    /**
     * The local part of the JID the app logs in as; responses and pushed messages are addressed to
     * it with the /loop resource.
     */
    static final String ME = "13800000000";
    private static final String HEADER = "<?xml version='1.0'?><stream:stream xmlns='jabber:client'"
            + " xmlns:stream='http://etherx.jabber.org/streams' id='loop' from='family' version='1.0'>";
    /**
     * Captures the iq's attribute text, then the first child element's name and the namespace in
     * its xmlns.
     */
    private static final Pattern IQ = Pattern.compile(
            "<iq\\b([^>]*)>\\s*<([\\w:-]+)[^>]*?xmlns=[\"']([^\"']*)[\"']", Pattern.DOTALL);
    private static LoopbackXmpp instance;
    private final ServerSocket server;
    /**
     * Every character any connection sent, in order. StringBuffer, because several serve threads
     * append while the test thread reads.
     */
    private final StringBuffer wire = new StringBuffer();
    /** The stream of the latest login, and of the login start() waited for (push writes there). */
    private volatile Writer bound;
    private volatile Writer client;

    private LoopbackXmpp(int port) throws IOException {
        // Backlog 50, bound to loopback only. The accept thread is a daemon so it never keeps the
        // test JVM alive.
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(this::accept, "loopback-xmpp");
        accept.setDaemon(true);
        accept.start();
    }

    /** TestHost.start() on this server; returns once the XmppService has logged in as ME. */
    static synchronized LoopbackXmpp start() throws Exception {
        // The first call picks a free port by opening port 0 and closing it again. Because the
        // system property persists, later calls in the same JVM reuse it.
        if (System.getProperty("roundball.xmpp.port") == null) {
            try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
                System.setProperty("roundball.xmpp.port", String.valueOf(free.getLocalPort()));
            }
        }
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("account_username", ME + "@family").commit();
        TestHost.start();
        // The server follows the port ServerConfig reports, and a new one is created only if that
        // port differs from the running instance's.
        int port = Integer.parseInt(ServerConfig.getXmppPort());
        if (instance == null || instance.server.getLocalPort() != port) {
            instance = new LoopbackXmpp(port);
        }
        // A one-element array, since the anonymous connection can only set a field of an
        // effectively final local.
        final XmppService2[] xmpp = new XmppService2[1];
        app.bindService(new Intent(app, XmppService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                xmpp[0] = ((XmppService.LocalBinder) binder).getService().getListener();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        // Idling the main looper delivers onServiceConnected, so xmpp[0] is set before it is used.
        ShadowLooper.idleMainLooper();
        // What BaseActivity does after a long pause: the service (re)connects and logs in.
        xmpp[0].clearState();
        // Polls for up to 200 × 50 ms, about ten seconds, until the connection is authenticated.
        for (int i = 0; i < 200 && !xmpp[0].createConnection().isAuthenticated(); i++) {
            Thread.sleep(50);
        }
        // bound now holds the stream whose bind completed during this login, and that stream is
        // where push will write.
        instance.client = instance.bound;
        // Emptying the record means sent() and await count only what the app sends after this
        // login.
        instance.wire.setLength(0);
        return instance;
    }

    /** What the GL thread does once the call screen's GLSurfaceView has its surface. */
    static void surfaceReady() throws ReflectiveOperationException {
        // Reads the static eglContextReady field of VideoRendererGui by reflection and runs it as
        // a Runnable. The idle afterwards runs any work it posts to the main looper.
        Field ready = VideoRendererGui.class.getDeclaredField("eglContextReady");
        ready.setAccessible(true);
        ((Runnable) ready.get(null)).run();
        ShadowLooper.idleMainLooper();
    }

    private void accept() {
        while (true) {
            try {
                final Socket socket = server.accept();
                Thread t = new Thread(() -> serve(socket), "loopback-xmpp-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                // An IOException from accept, such as a closed server socket, ends the loop and
                // with it the thread.
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Reader in = new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8);
             Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8)) {
            // seen keeps this connection's text, and done is the index up to which it has been
            // handled. authed switches the features offered when the client restarts its stream.
            StringBuilder seen = new StringBuilder();
            int done = 0;
            boolean authed = false;
            char[] buf = new char[8192];
            // read returns -1 at end of stream, which ends the loop and closes both streams.
            for (int n; (n = in.read(buf)) > 0; ) {
                seen.append(buf, 0, n);
                wire.append(buf, 0, n);
                // Locking the writer keeps a push from the test thread from being interleaved with
                // these responses.
                synchronized (out) {
                    while (true) {
                        while (done < seen.length() && Character.isWhitespace(seen.charAt(done))) {
                            done++;
                        }
                        // Waits for more input until at least one whole tag is present after the
                        // whitespace.
                        int end = seen.indexOf(">", done);
                        if (end < 0) {
                            break;
                        }
                        String rest = seen.substring(done);
                        // An XML declaration is only consumed. A stream header is answered with a
                        // server header and SASL PLAIN features, or with bind and session features
                        // once authentication has passed.
                        if (rest.startsWith("<stream:stream") || rest.startsWith("<?xml")) {
                            done = end + 1;
                            if (rest.startsWith("<stream:stream")) {
                                out.write(HEADER + (authed
                                        ? "<stream:features><bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'/>"
                                        + "<session xmlns='urn:ietf:params:xml:ns:xmpp-session'/></stream:features>"
                                        : "<stream:features><mechanisms xmlns='urn:ietf:params:xml:ns:xmpp-sasl'>"
                                        + "<mechanism>PLAIN</mechanism></mechanisms></stream:features>"));
                            }
                            continue;
                        }
                        int close = closing(rest);
                        // An unfinished element leaves done where it was, so the next read retries
                        // it with more text.
                        if (close < 0) {
                            break;
                        }
                        String stanza = rest.substring(0, close);
                        done += close;
                        // Any auth attempt succeeds, and the client then opens a new stream, which
                        // gets the bind features.
                        if (stanza.startsWith("<auth")) {
                            authed = true;
                            out.write("<success xmlns='urn:ietf:params:xml:ns:xmpp-sasl'/>");
                        } else if (stanza.startsWith("<iq")) {
                            answer(stanza, out);
                            // The stream that sent the bind request is recorded as the latest
                            // logged-in one.
                            if (stanza.contains("xmpp-bind")) {
                                bound = out;
                            }
                        }
                    }
                    out.flush();
                }
            }
        } catch (IOException ignored) {
        }
    }

    /** Length of the first complete stanza at the start of text, or -1. */
    private static int closing(String text) {
        // A text that does not start with a tag name, such as a closing tag, is consumed up to its
        // first '>'. A self-closing tag ends at its own '>'. Otherwise the stanza runs to the
        // first closing tag with the same name. For example, for <a x='1'>hi</a> the closing tag
        // starts at 11, so 11 + 1 + 3 gives the full length of 15.
        Matcher m = Pattern.compile("^<([\\w:-]+)").matcher(text);
        if (!m.find()) {
            return text.indexOf('>') + 1;
        }
        int open = text.indexOf('>');
        if (text.charAt(open - 1) == '/') {
            return open + 1;
        }
        int end = text.indexOf("</" + m.group(1) + ">");
        return end < 0 ? -1 : end + m.group(1).length() + 3;
    }

    /** A get or set is answered with a result holding its own (empty) child element. */
    private static void answer(String iq, Writer out) throws IOException {
        Matcher m = IQ.matcher(iq);
        // Only iqs of type get or set, written with double quotes, are answered. Results and
        // errors pass without a reply.
        if (!m.find() || !m.group(1).matches(".*type=\"(get|set)\".*")) {
            return;
        }
        Matcher id = Pattern.compile("id=\"([^\"]*)\"").matcher(m.group(1));
        id.find();
        // A bind request gets the fixed JID ME@family/loop. Any other request gets an empty
        // element with its own name and namespace. For example, a get with id a1 holding a query
        // in jabber:iq:roster is answered with a result with id a1 holding an empty query in that
        // namespace.
        String child = m.group(3).endsWith("xmpp-bind")
                ? "<bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'><jid>" + ME + "@family/loop</jid></bind>"
                : "<" + m.group(2) + " xmlns='" + m.group(3) + "'/>";
        out.write("<iq type='result' id='" + id.group(1) + "' to='" + ME + "@family/loop'>" + child + "</iq>");
    }

    /** A message from jid to the app, its JSON body in the extension element, as a peer sends it. */
    void push(String jid, String element, String json) throws IOException {
        // Writes to the stream captured by start(), not to the latest bind, locking it as serve
        // does. Only & and < are escaped in the body.
        Writer out = client;
        synchronized (out) {
            out.write("<message from='" + jid + "/peer' to='" + ME + "@family/loop' type='chat'><" + element
                    + " xmlns='jabber:client'>" + json.replace("&", "&amp;").replace("<", "&lt;")
                    + "</" + element + "></message>");
            out.flush();
        }
    }

    /**
     * Runs the main looper until the app has sent count messages carrying the extension element
     * ("signaling" for type 600, "command" for type 700); returns the JSON bodies sent since
     * start(), oldest first.
     */
    List<String> await(String element, int count) throws InterruptedException {
        // XmppSeam.await does the waiting and looping. The full list since start() is then read
        // once more, so it may hold more than count bodies.
        XmppSeam.await(() -> sent(element).size() >= count);
        return sent(element);
    }

    List<String> sent(String element) {
        List<String> bodies = new ArrayList<String>();
        // Matches the extension element with a double-quoted jabber:client namespace and takes the
        // shortest body, so each message gives one body.
        Matcher m = Pattern.compile("<" + element + " xmlns=\"jabber:client\">(.*?)</" + element + ">")
                .matcher(wire);
        while (m.find()) {
            // &amp; is undone last, so an escaped entity such as &amp;lt; becomes &lt; and not <.
            bodies.add(m.group(1).replace("&quot;", "\"").replace("&apos;", "'").replace("&lt;", "<")
                    .replace("&gt;", ">").replace("&amp;", "&"));
        }
        return bodies;
    }
}
