// Stands in for a device being set up, whose own web server (192.168.4.1 / 192.168.99.1 in the code)
// takes the Wi-Fi set-up as an HTTP POST: it listens on 127.0.0.1, keeps each request's method, path
// and body, and answers every request with the status it was made with (2xx is taken as accepted).
// Point the app at it with -Droundball.device.host=<host()> (app.common.core.util.http.HttpHelper.DEVICE_HOST).
package standin.device;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class DeviceStandIn implements Closeable {
    private final ServerSocket server;
    private final int status;
    private final BlockingQueue<String> requests = new LinkedBlockingQueue<>();

    public DeviceStandIn(int status) throws IOException {
        this.status = status;
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                serve();
            }
        }, "DeviceStandIn");
        thread.setDaemon(true);
        thread.start();
    }

    /** "127.0.0.1:port", the value for HttpHelper.DEVICE_HOST. */
    public String host() {
        return "127.0.0.1:" + server.getLocalPort();
    }

    /** The next request as "METHOD path\nbody", or null when none came within the time. */
    public String nextRequest(long timeoutMs) throws InterruptedException {
        return requests.poll(timeoutMs, TimeUnit.MILLISECONDS);
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                InputStream in = new BufferedInputStream(socket.getInputStream());
                String[] requestLine = readLine(in).split(" ");
                int length = 0;
                for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                    if (line.toLowerCase(Locale.US).startsWith("content-length:")) {
                        length = Integer.parseInt(line.substring(15).trim());
                    }
                }
                byte[] body = new byte[length];
                int read = 0;
                while (read < length) {
                    int n = in.read(body, read, length - read);
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
                requests.add(requestLine[0] + " " + (requestLine.length > 1 ? requestLine[1] : "")
                        + "\n" + new String(body, 0, read, StandardCharsets.UTF_8));
                OutputStream out = socket.getOutputStream();
                out.write(("HTTP/1.1 " + status + (status / 100 == 2 ? " OK" : " Error")
                        + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                out.flush();
            } catch (IOException | RuntimeException e) {
                // Closed, or a broken request: wait for the next one.
            }
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b >= 0 && b != '\n'; b = in.read()) {
            if (b != '\r') {
                line.write(b);
            }
        }
        return line.toString("US-ASCII");
    }

    @Override
    public void close() throws IOException {
        server.close();
    }
}
