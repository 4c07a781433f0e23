// Part of the AWS stand-in (AwsStandIn): the MQTT 3.1.1 broker AWSIotMqttManager reaches over WebSocket
// (wss://<IoT endpoint>:443/mqtt, SigV4-presigned with credentials the stand-in issued): CONNECT, SUBSCRIBE,
// UNSUBSCRIBE, PUBLISH at QoS 0 and 1, PINGREQ, DISCONNECT. Clients' publishes (the app's Dealdig/* topics) are
// relayed to every matching subscription; the stand-in publishes shadow documents and notices the same way.
package standin.aws;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

final class Mqtt {
    private final AwsStandIn standIn;
    private final List<Session> sessions = new CopyOnWriteArrayList<>();

    private static final class Session {
        final OutputStream out;
        /** topic filter -> granted QoS */
        final Map<String, Integer> filters = new ConcurrentHashMap<>();
        int packetId;

        Session(OutputStream out) {
            this.out = out;
        }

        /** One MQTT packet in one binary WebSocket frame (server frames are not masked). */
        synchronized void send(int header, byte[] body) throws IOException {
            ByteArrayOutputStream packet = new ByteArrayOutputStream();
            packet.write(header);
            int n = body.length;
            do {
                packet.write((n % 128) | (n >= 128 ? 0x80 : 0));
                n /= 128;
            } while (n > 0);
            packet.write(body);
            frame(0x82, packet.toByteArray());
        }

        synchronized void frame(int opcode, byte[] payload) throws IOException {
            out.write(opcode);
            if (payload.length < 126) {
                out.write(payload.length);
            } else if (payload.length < 65536) {
                out.write(126);
                out.write(payload.length >> 8);
                out.write(payload.length & 0xff);
            } else {
                out.write(127);
                for (int shift = 56; shift >= 0; shift -= 8) {
                    out.write((int) ((long) payload.length >> shift) & 0xff);
                }
            }
            out.write(payload);
            out.flush();
        }
    }

    Mqtt(AwsStandIn standIn) {
        this.standIn = standIn;
    }

    /** A WebSocket upgrade request: handshake, then MQTT packets until the client leaves. */
    void serve(AwsStandIn.Http.Request request, InputStream in, OutputStream out) throws IOException {
        if (!request.path.equals("/mqtt") || standIn.callerIdentity(request) == null) {
            new AwsStandIn.Http.Response(403, "text/plain", "Forbidden".getBytes(StandardCharsets.UTF_8)).write(out, false);
            return;
        }
        String accept;
        try {
            accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(
                    (request.header("sec-websocket-key") + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        // Paho 1.1.0 splits header lines at ':' without trimming, compares the accept value as it is and refuses
        // a connection value equal to "upgrade": so no space before the accept value, one before "Upgrade".
        String protocol = request.header("sec-websocket-protocol");
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept:"
                + accept + "\r\n" + (protocol == null ? "" : "Sec-WebSocket-Protocol: " + protocol + "\r\n") + "\r\n")
                .getBytes(StandardCharsets.UTF_8));
        out.flush();
        Session session = new Session(out);
        sessions.add(session);
        try {
            DataInputStream packets = new DataInputStream(new Frames(in, session));
            while (true) {
                int header = packets.read();
                if (header < 0) {
                    return;
                }
                int length = 0;
                for (int shift = 0, b = 0x80; (b & 0x80) != 0; shift += 7) {
                    b = packets.readUnsignedByte();
                    length |= (b & 0x7f) << shift;
                }
                byte[] body = new byte[length];
                packets.readFully(body);
                if (!packet(session, header, body)) {
                    return;
                }
            }
        } finally {
            sessions.remove(session);
        }
    }

    private boolean packet(Session session, int header, byte[] body) throws IOException {
        DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(body));
        switch (header >> 4) {
            case 1: // CONNECT
                // CONNECT is always answered with return code 0 and session-present 0, whatever
                // client id, clean-session flag or keep-alive it carries. No keep-alive timeout is
                // enforced and nothing of a session outlives its connection, unlike an MQTT 3.1.1
                // broker, which keeps persistent sessions and drops clients that stay silent for
                // one and a half keep-alive periods.
                session.send(0x20, new byte[]{0, 0});
                return true;
            case 3: { // PUBLISH
                // The retain flag (bit 0) is ignored, so nothing is stored for later subscribers,
                // unlike MQTT 3.1.1, where a retained message goes to each new matching
                // subscription.
                int qos = (header >> 1) & 3;
                String topic = in.readUTF();
                int id = qos > 0 ? in.readUnsignedShort() : 0;
                byte[] payload = in.readAllBytes();
                if (qos > 0) {
                    session.send(0x40, new byte[]{(byte) (id >> 8), (byte) id});
                }
                deliver(topic, payload, qos);
                return true;
            }
            case 8: { // SUBSCRIBE
                int id = in.readUnsignedShort();
                ByteArrayOutputStream ack = new ByteArrayOutputStream();
                ack.write(id >> 8);
                ack.write(id);
                while (in.available() > 0) {
                    String filter = in.readUTF();
                    int qos = Math.min(in.readUnsignedByte(), 1);
                    session.filters.put(filter, qos);
                    ack.write(qos);
                }
                session.send(0x90, ack.toByteArray());
                return true;
            }
            case 10: { // UNSUBSCRIBE
                int id = in.readUnsignedShort();
                while (in.available() > 0) {
                    session.filters.remove(in.readUTF());
                }
                session.send(0xb0, new byte[]{(byte) (id >> 8), (byte) id});
                return true;
            }
            case 12: // PINGREQ
                session.send(0xd0, new byte[0]);
                return true;
            case 14: // DISCONNECT
                session.frame(0x88, new byte[0]);
                return false;
            // PUBACKs from the client are dropped and QoS 1 deliveries are never resent, unlike a
            // broker that keeps unacknowledged messages for a persistent session.
            default: // PUBACK of our QoS 1 deliveries and the rest
                return true;
        }
    }

    /** Published by the stand-in itself (QoS 0). */
    void publish(String topic, byte[] payload) {
        deliver(topic, payload, 0);
    }

    private void deliver(String topic, byte[] payload, int qos) {
        for (Session session : sessions) {
            int granted = -1;
            for (Map.Entry<String, Integer> f : session.filters.entrySet()) {
                if (matches(f.getKey(), topic)) {
                    granted = Math.max(granted, Math.min(qos, f.getValue()));
                }
            }
            if (granted < 0) {
                continue;
            }
            try {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] name = topic.getBytes(StandardCharsets.UTF_8);
                body.write(name.length >> 8);
                body.write(name.length);
                body.write(name);
                if (granted > 0) {
                    int id;
                    synchronized (session) {
                        id = session.packetId = session.packetId % 65535 + 1;
                    }
                    body.write(id >> 8);
                    body.write(id);
                }
                body.write(payload);
                session.send(0x30 | granted << 1, body.toByteArray());
            } catch (IOException e) {
                sessions.remove(session);
            }
        }
    }

    /** Ends every session, as a broker restart or a network change does; clients reconnect and subscribe again. */
    void dropAll() {
        for (Session session : sessions) {
            sessions.remove(session);
            try {
                session.out.close();
            } catch (IOException e) {
                // already gone
            }
        }
    }

    boolean isSubscribed(String topic) {
        for (Session session : sessions) {
            for (String filter : session.filters.keySet()) {
                if (matches(filter, topic)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** MQTT filters: '+' one level, '#' the rest. */
    static boolean matches(String filter, String topic) {
        String[] f = filter.split("/", -1);
        String[] t = topic.split("/", -1);
        for (int i = 0; i < f.length; i++) {
            // A wildcard at the first level here also matches topics that start with '$', such as
            // $aws/..., unlike MQTT 3.1.1, where '#' and '+' at the first level do not match such
            // topics.
            if (f[i].equals("#")) {
                return true;
            }
            if (i >= t.length || !f[i].equals("+") && !f[i].equals(t[i])) {
                return false;
            }
        }
        return f.length == t.length;
    }

    /** The payload bytes of the client's (masked) frames; answers pings, ends at a close frame. */
    private static final class Frames extends InputStream {
        private final DataInputStream in;
        private final Session session;
        private byte[] payload = new byte[0];
        private int pos;

        Frames(InputStream in, Session session) {
            this.in = new DataInputStream(in);
            this.session = session;
        }

        @Override
        public int read() throws IOException {
            while (pos == payload.length) {
                int first = in.read();
                if (first < 0) {
                    return -1;
                }
                int second = in.readUnsignedByte();
                long length = second & 0x7f;
                if (length == 126) {
                    length = in.readUnsignedShort();
                } else if (length == 127) {
                    length = in.readLong();
                }
                byte[] mask = new byte[4];
                if ((second & 0x80) != 0) {
                    in.readFully(mask);
                }
                byte[] data = new byte[(int) length];
                in.readFully(data);
                for (int i = 0; i < data.length; i++) {
                    data[i] ^= mask[i % 4];
                }
                int opcode = first & 0x0f;
                if (opcode == 8) {
                    session.frame(0x88, new byte[0]);
                    return -1;
                } else if (opcode == 9) {
                    session.frame(0x8a, data);
                } else if (opcode <= 2) {
                    payload = data;
                    pos = 0;
                }
            }
            return payload[pos++] & 0xff;
        }
    }
}
