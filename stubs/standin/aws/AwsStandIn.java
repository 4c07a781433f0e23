// Stand-in for the AWS services the app signs in and keeps its devices with (Cognito user pools and identity,
// IoT shadows, describeThing and the MQTT-over-WebSocket broker, the app's Lambda functions, S3): one plain program
// on this machine only. On a loopback address (-Dstandin.address, default 127.0.0.1) a plain HTTP port
// (-Dstandin.port, default 5000) and TLS on port 443 (fixed by AWSIotMqttManager; the SDK clients given a region
// endpoint use HTTPS there too) answer the same requests. At start it makes a self-signed key pair and writes, into
// its folder (-Dstandin.dir, default <tmp>/aws-standin-<pid>), the truststore, a JDK hosts file (the names of
// awsconfiguration_*.json: local-stand-in.localhost and the IoT endpoints) and an SDK regions file that a run's JVM
// is pointed at (see settings()).
package standin.aws;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Unlike AWS, where each service and region has its own host and certificate, every service of
 * every region here is answered by one pair of listeners on one loopback address. They all use one
 * self-signed certificate, which a client trusts only through the truststore named in settings().
 * Objects, users and things live in this process's memory and are gone when it ends.
 */
public final class AwsStandIn {
    static final String[] REGIONS = {"ap-southeast-1", "eu-central-1", "us-east-1", "cn-north-1"};
    static final String HOST = "local-stand-in.localhost";
    static final String IOT_HOST = "local-stand-in.iot.%s.localhost";
    static final SecureRandom RANDOM = new SecureRandom();
    private static final String PASSWORD = "changeit";
    private static AwsStandIn shared;

    final File dir;
    final UserPools pools = new UserPools();
    final Things things = new Things(this);
    final Functions functions = new Functions(this);
    final Mqtt mqtt = new Mqtt(this);
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final String address;
    private final int port;
    private final int tlsPort;
    private ServerSocket plain;
    private ServerSocket tls;

    private AwsStandIn(String address, int port, int tlsPort, File dir) {
        this.address = address;
        this.port = port;
        this.tlsPort = tlsPort;
        this.dir = dir;
    }

    public static void main(String[] args) throws Exception {
        AwsStandIn standIn = start(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("standin.port", 5000));
        System.out.println("AWS stand-in on " + standIn.address + ":" + standIn.port + " and :" + standIn.tlsPort
                + "; run the app with:\n" + String.join(" ", standIn.settings()));
        Thread.currentThread().join();
    }

    /** Starts a stand-in with its plain port at port (the rest from the -Dstandin.* settings). */
    public static AwsStandIn start(int port) throws Exception {
        AwsStandIn configured = configured();
        AwsStandIn standIn = new AwsStandIn(configured.address, port, configured.tlsPort, configured.dir);
        standIn.open();
        return standIn;
    }

    private static AwsStandIn configured() {
        return new AwsStandIn(System.getProperty("standin.address", "127.0.0.1"), Integer.getInteger("standin.port", 5000),
                Integer.getInteger("standin.tlsPort", 443),
                new File(System.getProperty("standin.dir", System.getProperty("java.io.tmpdir") + "/aws-standin-"
                        + ProcessHandle.current().pid())));
    }

    /**
     * One stand-in per JVM, started on first use (tests and runs share it), with this JVM's settings pointed at
     * it first (the host names only take if nothing has looked up a name yet: see settings()).
     */
    public static synchronized AwsStandIn shared() throws Exception {
        if (shared == null) {
            AwsStandIn standIn = configured();
            for (String setting : standIn.settings()) {
                String[] kv = setting.substring(2).split("=", 2);
                System.setProperty(kv[0], kv[1]);
            }
            standIn.open();
            shared = standIn;
        }
        return shared;
    }

    /**
     * The JVM settings of a run against this stand-in (system properties). jdk.net.hosts.file is read once, when
     * the JVM first uses java.net, so it belongs on the run's command line.
     */
    public String[] settings() {
        return new String[]{"-Djavax.net.ssl.trustStore=" + file("truststore.p12"),
                "-Djavax.net.ssl.trustStorePassword=" + PASSWORD, "-Djavax.net.ssl.trustStoreType=PKCS12",
                "-Djdk.net.hosts.file=" + file("hosts"),
                "-Dcom.amazonaws.regions.RegionUtils.fileOverride=" + file("regions.xml"),
                "-Dcom.amazonaws.mobileconnectors.lambdainvoker.endpoint=http://" + address + ":" + port};
    }

    public void stop() throws IOException {
        plain.close();
        tls.close();
    }

    // ---- what a run does in place of a person or a device ----

    /** A confirmed user, as an administrator would create one. */
    public void addUser(String username, String password, String... attributes) {
        pools.addUser(username, password, attributes);
    }

    /** The last code "sent" to the user (sign-up confirmation or password reset), or null. */
    public String codeFor(String username) {
        return pools.codeFor(username);
    }

    /** A device pairs: the thing (its name starts with its model's prefix) becomes the user's. */
    public void registerThing(String username, String thingName, String firmwareVersion) {
        things.register(username, thingName, firmwareVersion);
    }

    /** The device reports its state (JSON object of reported keys, e.g. {"connected":"true"}). */
    public void reportState(String thingName, String reportedJson) {
        things.report(thingName, parse(reportedJson).getAsJsonObject());
    }

    /** The thing's shadow document as GetThingShadow returns it, or null. */
    public String shadow(String thingName) {
        JsonObject doc = things.document(thingName);
        return doc == null ? null : doc.toString();
    }

    /** True once an MQTT client subscribed to a filter matching the topic. */
    public boolean isSubscribed(String topic) {
        return mqtt.isSubscribed(topic);
    }

    /** The broker ends its MQTT sessions (a restart or a network change); the app reconnects and subscribes again. */
    public void dropMqttSessions() {
        mqtt.dropAll();
    }

    public byte[] object(String bucket, String key) {
        return objects.get(bucket + "/" + key);
    }

    // ---- start-up: key pair, files, listeners ----

    private void open() throws Exception {
        dir.mkdirs();
        if (System.getProperty("standin.dir") == null) {
            // the default folder is this process's own: gone with it
            dir.deleteOnExit();
            for (String name : new String[]{"key.p12", "truststore.p12", "hosts", "regions.xml"}) {
                file(name).deleteOnExit();
            }
        }
        File keys = file("key.p12");
        keys.delete();
        StringBuilder san = new StringBuilder("SAN=ip:" + address + ",dns:" + HOST);
        for (String region : REGIONS) {
            san.append(",dns:").append(String.format(IOT_HOST, region));
        }
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=local-stand-in", "-ext", san.toString(), "-storetype", "PKCS12",
                "-keystore", keys.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD)
                .redirectErrorStream(true).start();
        String out = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed: " + out);
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys)) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        Certificate cert = keyStore.getCertificate("standin");
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("standin", cert);
        try (OutputStream os = new FileOutputStream(file("truststore.p12"))) {
            trust.store(os, PASSWORD.toCharArray());
        }
        writeFiles();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        InetAddress loopback = InetAddress.getByName(address);
        if (!loopback.isLoopbackAddress()) {
            throw new IOException(address + " is not a loopback address");
        }
        plain = bind(new ServerSocket(), loopback, port);
        tls = bind(ssl.getServerSocketFactory().createServerSocket(), loopback, tlsPort);
        accept(plain);
        accept(tls);
    }

    /** Binds, waiting up to 20 s for a stand-in of a run that is ending (one JVM per test class) to let go. */
    private static ServerSocket bind(ServerSocket server, InetAddress address, int port) throws Exception {
        server.setReuseAddress(true);
        for (int attempt = 0; ; attempt++) {
            try {
                server.bind(new java.net.InetSocketAddress(address, port), 50);
                return server;
            } catch (java.net.BindException e) {
                if (attempt == 100) {
                    throw e;
                }
                Thread.sleep(200);
            }
        }
    }

    /** hosts: this machine's /etc/hosts plus the IoT names; regions.xml: every service of each region here. */
    private void writeFiles() throws IOException {
        StringBuilder hosts = new StringBuilder();
        File etcHosts = new File("/etc/hosts");
        if (etcHosts.exists()) {
            hosts.append(new String(Files.readAllBytes(etcHosts.toPath()), StandardCharsets.UTF_8)).append('\n');
        }
        hosts.append(address).append(' ').append(HOST);
        StringBuilder xml = new StringBuilder("<XML><Regions>");
        for (String region : REGIONS) {
            hosts.append(' ').append(String.format(IOT_HOST, region));
            xml.append("<Region><Name>").append(region).append("</Name><Domain>localhost</Domain>");
            for (String service : new String[]{"cognito-identity", "cognito-idp", "cognito-sync", "iot", "iotdata",
                    "lambda", "s3", "sts"}) {
                xml.append("<Endpoint><ServiceName>").append(service).append("</ServiceName><Http>true</Http>")
                        .append("<Https>true</Https><Hostname>").append(address).append(tlsPort == 443 ? "" : ":" + tlsPort)
                        .append("</Hostname></Endpoint>");
            }
            xml.append("</Region>");
        }
        Files.write(file("hosts").toPath(), hosts.append('\n').toString().getBytes(StandardCharsets.UTF_8));
        Files.write(file("regions.xml").toPath(), xml.append("</Regions></XML>").toString().getBytes(StandardCharsets.UTF_8));
    }

    File file(String name) {
        return new File(dir, name);
    }

    private void accept(ServerSocket server) {
        daemon(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    daemon(() -> serve(socket));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    static void daemon(Runnable task) {
        Thread thread = new Thread(task, "aws-standin");
        thread.setDaemon(true);
        thread.start();
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            Http.Request request;
            while ((request = Http.read(in, out)) != null) {
                if ("websocket".equalsIgnoreCase(request.header("upgrade"))) {
                    mqtt.serve(request, in, out);
                    return;
                }
                Http.Response response;
                try {
                    response = handle(request);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    response = Http.error(500, "InternalFailure", String.valueOf(e));
                }
                response.write(out, "HEAD".equals(request.method));
                if ("close".equalsIgnoreCase(request.header("connection"))) {
                    return;
                }
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    // ---- requests ----

    private Http.Response handle(Http.Request r) {
        String target = r.header("x-amz-target");
        if (target != null) {
            JsonObject body = r.body.length == 0 ? new JsonObject() : parse(r.text()).getAsJsonObject();
            String action = target.substring(target.indexOf('.') + 1);
            if (target.startsWith("AWSCognitoIdentityProviderService.")) {
                return pools.userPool(action, body);
            }
            if (target.startsWith("AWSCognitoIdentityService.")) {
                return pools.identity(action, body);
            }
            return Http.error(400, "UnknownOperationException", target);
        }
        if (callerIdentity(r) == null) {
            return Http.error(403, "UnrecognizedClientException", "The security token included in the request is invalid.");
        }
        String[] part = r.path.substring(1).split("/", 3);
        if (r.path.startsWith("/2015-03-31/functions/") && r.path.endsWith("/invocations")) {
            String name = r.path.substring(22, r.path.length() - 12);
            JsonElement reply = functions.invoke(name, r.body.length == 0 ? new JsonObject() : parse(r.text()));
            return reply == null ? Http.error(404, "ResourceNotFoundException", "Function not found: " + name)
                    : new Http.Response(200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
        }
        if ("things".equals(part[0]) && part.length == 3 && "shadow".equals(part[2])) {
            return things.shadow(r.method, part[1], r.text());
        }
        if ("things".equals(part[0]) && part.length == 2 && "GET".equals(r.method)) {
            return things.describe(part[1]);
        }
        if (part.length >= 2) {
            return s3(r, part[0], r.path.substring(part[0].length() + 2));
        }
        return Http.error(404, "NotFound", r.method + " " + r.path);
    }

    /** The identity of the SigV4 signer (Authorization header or presigned query), if this stand-in issued its key. */
    String callerIdentity(Http.Request r) {
        // Only the access key id at the front of the credential scope is looked up. Neither the
        // SigV4 signature nor a presigned URL's X-Amz-Date and X-Amz-Expires is checked here. AWS
        // rejects a wrong signature or an expired presigned URL with 403.
        String credential = r.query.get("X-Amz-Credential");
        String auth = r.header("authorization");
        if (credential == null && auth != null && auth.contains("Credential=")) {
            credential = auth.substring(auth.indexOf("Credential=") + 11);
        }
        return credential == null ? null : pools.identityOfKey(credential.split("/")[0]);
    }

    private Http.Response s3(Http.Request r, String bucket, String key) {
        // Any bucket name is accepted without being created first, whereas S3 answers a bucket
        // that does not exist with NoSuchBucket.
        String id = bucket + "/" + key;
        if ("PUT".equals(r.method)) {
            objects.put(id, r.body);
            return new Http.Response(200, "application/xml", new byte[0]).header("ETag", etag(r.body));
        }
        // The missing-key check comes before DELETE, so deleting an absent key gets 404 NoSuchKey
        // here, while S3 answers such a delete with 204.
        byte[] data = objects.get(id);
        if (data == null) {
            return new Http.Response(404, "application/xml", ("<Error><Code>NoSuchKey</Code><Message>The specified key "
                    + "does not exist.</Message><Key>" + key + "</Key></Error>").getBytes(StandardCharsets.UTF_8));
        }
        if ("DELETE".equals(r.method)) {
            objects.remove(id);
            return new Http.Response(204, "application/xml", new byte[0]);
        }
        // Last-Modified is the time of this GET, not of the upload as in S3, so it changes on
        // every read of an unchanged object.
        SimpleDateFormat http = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        http.setTimeZone(TimeZone.getTimeZone("GMT"));
        String range = r.header("range");
        int from = 0;
        int to = data.length - 1;
        // Only the forms bytes=from- and bytes=from-to are read here. A suffix range such as
        // bytes=-500, which S3 answers with the last 500 bytes, fails the number parse. It then
        // comes back as a 500 InternalFailure from serve().
        if (range != null && range.startsWith("bytes=")) {
            String[] ends = range.substring(6).split("-", -1);
            from = Integer.parseInt(ends[0]);
            to = ends[1].isEmpty() ? to : Math.min(to, Integer.parseInt(ends[1]));
            if (from > to) {
                return new Http.Response(416, "application/xml", "<Error><Code>InvalidRange</Code></Error>"
                        .getBytes(StandardCharsets.UTF_8));
            }
        }
        byte[] body = java.util.Arrays.copyOfRange(data, from, to + 1);
        Http.Response response = new Http.Response(range == null ? 200 : 206, "application/octet-stream", body)
                .header("ETag", etag(data)).header("Last-Modified", http.format(new Date()))
                .header("Accept-Ranges", "bytes");
        return range == null ? response : response.header("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
    }

    private static String etag(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder("\"");
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.append('"').toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static JsonElement parse(String json) {
        return new JsonParser().parse(json);
    }

    static String randomId() {
        return UUID.randomUUID().toString();
    }

    /** Percent-decoding of a path or query part ('+' is kept). */
    static String decode(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    /** Minimal HTTP/1.1: requests with Content-Length or chunked bodies (aws-chunked decoded), keep-alive. */
    static final class Http {
        static final class Request {
            String method;
            String path;
            final Map<String, String> query = new LinkedHashMap<>();
            final Map<String, String> headers = new LinkedHashMap<>();
            byte[] body = new byte[0];

            String header(String name) {
                return headers.get(name);
            }

            String text() {
                return new String(body, StandardCharsets.UTF_8);
            }
        }

        static final class Response {
            final int status;
            final String type;
            final byte[] body;
            final Map<String, String> headers = new LinkedHashMap<>();

            Response(int status, String type, byte[] body) {
                this.status = status;
                this.type = type;
                this.body = body;
            }

            Response header(String name, String value) {
                headers.put(name, value);
                return this;
            }

            void write(OutputStream out, boolean head) throws IOException {
                StringBuilder sb = new StringBuilder("HTTP/1.1 ").append(status).append(status < 300 ? " OK" : " Error")
                        .append("\r\nContent-Type: ").append(type).append("\r\nContent-Length: ").append(body.length)
                        .append("\r\nx-amzn-RequestId: ").append(randomId()).append("\r\n");
                for (Map.Entry<String, String> h : headers.entrySet()) {
                    sb.append(h.getKey()).append(": ").append(h.getValue()).append("\r\n");
                }
                out.write(sb.append("\r\n").toString().getBytes(StandardCharsets.UTF_8));
                if (!head) {
                    out.write(body);
                }
                out.flush();
            }
        }

        static Response json(JsonObject body) {
            return new Response(200, "application/x-amz-json-1.1", body.toString().getBytes(StandardCharsets.UTF_8));
        }

        /** An AWS JSON error: the SDK maps __type to its exception class. */
        static Response error(int status, String type, String message) {
            JsonObject body = new JsonObject();
            body.addProperty("__type", type);
            body.addProperty("message", message);
            return new Response(status, "application/x-amz-json-1.1", body.toString().getBytes(StandardCharsets.UTF_8))
                    .header("x-amzn-ErrorType", type);
        }

        static Request read(InputStream in, OutputStream out) throws IOException {
            String line = line(in);
            if (line == null || line.isEmpty()) {
                return null;
            }
            Request r = new Request();
            String[] start = line.split(" ");
            r.method = start[0];
            String target = start[1];
            int q = target.indexOf('?');
            r.path = decode(q < 0 ? target : target.substring(0, q));
            if (q >= 0) {
                for (String pair : target.substring(q + 1).split("&")) {
                    int eq = pair.indexOf('=');
                    r.query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
            while ((line = line(in)) != null && !line.isEmpty()) {
                int colon = line.indexOf(':');
                r.headers.put(line.substring(0, colon).trim().toLowerCase(Locale.US), line.substring(colon + 1).trim());
            }
            if ("100-continue".equalsIgnoreCase(r.header("expect"))) {
                out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
            if ("chunked".equalsIgnoreCase(r.header("transfer-encoding"))) {
                r.body = chunks(in, false);
            } else if (r.header("content-length") != null) {
                r.body = in.readNBytes(Integer.parseInt(r.header("content-length")));
            }
            // Each chunk-signature of an aws-chunked body is dropped without being verified,
            // whereas S3 checks every chunk against the request's signature.
            if (r.header("x-amz-decoded-content-length") != null) {
                r.body = chunks(new java.io.ByteArrayInputStream(r.body), true);
            }
            return r;
        }

        /** HTTP chunked, or aws-chunked ("size;chunk-signature=..."), up to the last chunk. */
        private static byte[] chunks(InputStream in, boolean aws) throws IOException {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            while (true) {
                String size = line(in);
                int n = Integer.parseInt(size.split(";")[0].trim(), 16);
                if (n == 0) {
                    if (!aws) {
                        while (!line(in).isEmpty()) {
                            // trailers
                        }
                    }
                    return body.toByteArray();
                }
                body.write(in.readNBytes(n));
                line(in);
            }
        }

        private static String line(InputStream in) throws IOException {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            int c;
            while ((c = in.read()) != -1 && c != '\n') {
                if (c != '\r') {
                    b.write(c);
                }
            }
            return c == -1 && b.size() == 0 ? null : b.toString(StandardCharsets.UTF_8);
        }
    }
}
