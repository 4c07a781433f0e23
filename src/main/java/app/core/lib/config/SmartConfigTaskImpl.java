/*
 * Sends rounds of length-coded broadcasts until the expected number of devices have answered or
 * fifty seconds have passed, listening 300 ms for an answer after each round. A multicast lock is
 * held for the whole attempt and released in finally. The result is one success per answer, or the
 * answers so far plus one cancelled entry when the thread is interrupted, or a single failure on
 * timeout; an IOException yields null.
 */
package app.core.lib.config;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.Log;

import app.common.core.util.http.HttpHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Smart config by datagram length: a device that is not on any network yet can still see how
 * long the phone's packets are, so the data rides in the lengths of UDP broadcasts to SEND_PORT.
 * Each round sends four start marks (lengths 0x1F0 to 0x1F3), then one datagram per data byte i
 * of length 0x20 + ((i & 3) << 8 | byte). The data is the SSID and password, each after its
 * length byte, the six BSSID bytes and an XOR of all before. A device that joined answers with
 * any datagram to REPLY_PORT; its source address is the result. The HttpHelper.DEVICE_HOST
 * property sends the rounds to that host instead of broadcasting, for runs and tests.
 */
public class SmartConfigTaskImpl implements SmartConfigurator {
    private static final String TAG = "SmartConfig";
    static final int SEND_PORT = 10001;
    static final int REPLY_PORT = 10002;
    private static final long TIMEOUT_MS = 50 * 1000;
    private static final int PACKET_GAP_MS = 5;
    private static final int LISTEN_MS = 300;
    private final String ssid;
    private final String bssid;
    private final String password;
    private final WifiManager wifiManager;

    public SmartConfigTaskImpl(String ssid, String bssid, String password, Activity activity) {
        this.ssid = ssid;
        this.bssid = bssid;
        this.password = password;
        wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    @Override
    public List<SmartConfigResult> configure(int expected) {
        List<SmartConfigResult> results = new ArrayList<>();
        // Some phones drop broadcast answers unless a multicast lock is held.
        WifiManager.MulticastLock lock = wifiManager == null ? null : wifiManager.createMulticastLock(TAG);
        if (lock != null) {
            lock.acquire();
        }
        // Binding the listener fails with an IOException when another socket holds REPLY_PORT, and
        // configure then returns null.
        try (DatagramSocket sender = new DatagramSocket(); DatagramSocket listener = new DatagramSocket(REPLY_PORT)) {
            sender.setBroadcast(true);
            listener.setSoTimeout(LISTEN_MS);
            InetAddress target = target();
            byte[] data = encode();
            long end = System.currentTimeMillis() + TIMEOUT_MS;
            // Math.max makes a zero or negative count wait for one answer; only one answer is read
            // per round, so several devices take several rounds.
            while (results.size() < Math.max(1, expected) && System.currentTimeMillis() < end) {
                sendRound(sender, target, data);
                try {
                    DatagramPacket answer = new DatagramPacket(new byte[64], 64);
                    listener.receive(answer);
                    // Answers are not compared with earlier ones, so two answers from the same
                    // device add two results.
                    results.add(new SmartConfigResult(true, false, answer.getAddress()));
                } catch (SocketTimeoutException e) {
                    // No answer yet, send the next round.
                }
            }
        } catch (InterruptedException e) {
            // Thread.sleep in send() throws this when the thread is interrupted; answers already
            // collected are returned along with the cancelled entry.
            results.add(new SmartConfigResult(false, true, null));
            return results;
        } catch (IOException e) {
            Log.w(TAG, "smart config failed", e);
            return null;
        } finally {
            if (lock != null) {
                lock.release();
            }
        }
        if (results.isEmpty()) {
            results.add(new SmartConfigResult(false, false, null));
        }
        return results;
    }

    private void sendRound(DatagramSocket socket, InetAddress target, byte[] data) throws IOException, InterruptedException {
        // One buffer serves every datagram, since only the length carries data; it is large enough
        // for the longest length, 0x20 + 0x3FF. Example: byte index 5 with value 0x41 gives 0x20 +
        // (1 << 8 | 0x41) = 0x161.
        byte[] buffer = new byte[0x20 + 0x400];
        for (int mark = 0x1F0; mark <= 0x1F3; mark++) {
            send(socket, target, buffer, mark);
        }
        for (int i = 0; i < data.length; i++) {
            send(socket, target, buffer, 0x20 + ((i & 3) << 8 | (data[i] & 0xff)));
        }
    }

    private void send(DatagramSocket socket, InetAddress target, byte[] buffer, int length) throws IOException, InterruptedException {
        socket.send(new DatagramPacket(buffer, length, target, SEND_PORT));
        // The pause sets the pace: a round with n data bytes takes at least (4 + n) × 5 ms, e.g.
        // 40 bytes take 220 ms.
        Thread.sleep(PACKET_GAP_MS);
    }

    private byte[] encode() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] name = (ssid == null ? "" : ssid).getBytes(StandardCharsets.UTF_8);
        byte[] pass = (password == null ? "" : password).getBytes(StandardCharsets.UTF_8);
        // Each length goes out as a single byte ahead of the bytes it counts.
        out.write(name.length);
        out.write(name, 0, name.length);
        out.write(pass.length);
        out.write(pass, 0, pass.length);
        String[] parts = bssid == null ? new String[0] : bssid.split(":");
        for (int i = 0; i < 6; i++) {
            // Missing or malformed parts become 0, so a null BSSID encodes as six zero bytes,
            // while "aa:bb:cc:dd:ee:ff" gives 0xAA through 0xFF.
            out.write(i < parts.length && parts[i].matches("[0-9a-fA-F]{1,2}") ? Integer.parseInt(parts[i], 16) : 0);
        }
        // XOR over every byte written so far, lengths and BSSID included; e.g. bytes 1, 0x41, 0
        // give a check of 0x40.
        int check = 0;
        for (byte b : out.toByteArray()) {
            check ^= b & 0xff;
        }
        out.write(check);
        return out.toByteArray();
    }

    private static InetAddress target() throws IOException {
        String host = System.getProperty(HttpHelper.DEVICE_HOST);
        if (host == null || host.isEmpty()) {
            // The limited broadcast address reaches every host on the phone's current network
            // segment.
            return InetAddress.getByName("255.255.255.255");
        }
        // A port suffix such as ":8080" is dropped, since datagrams always go to SEND_PORT; a
        // colon at index 0 leaves the string whole.
        int colon = host.lastIndexOf(':');
        return InetAddress.getByName(colon > 0 ? host.substring(0, colon) : host);
    }
}
