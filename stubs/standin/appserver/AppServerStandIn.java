// Stand-in for the app server (ServerUrls.getBaseUrl(), setting roundball.app.server): one plain program on
// 127.0.0.1 (port -Dstandin.app.port, default 5080) that answers the app's servlets from its own state, in the
// {"status", "info", "object"} form that AudioRouter and SubmitIdeaTask read: the country list; account codes
// (registration for a number that has no account on the local XMPP server, password reset for one that has; no
// SMS here, so a run reads the code sent with codeFor); the code check; the password update, which sets the
// account's password on the XMPP server through its admin shell (stubs/xmpp/xmppd.sh shell); the feedback, kept
// (feedback()); and the app releases that the XMPP server's version answer names (yg_app_release in
// stubs/xmpp/prosody.cfg.lua), whose files a run hands in with release().
package standin.appserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AppServerStandIn {
    /** The dialling codes of the app's regions file (src/main/res/raw/regionjson.json), each with its country. */
    private static final String PLACES = "86 CN 852 HK 853 MO 886 TW 81 JP 82 KR 65 SG 60 MY 66 TH 62 ID 63 PH 84 VN"
            + " 91 IN 61 AU 64 NZ 30 GR 31 NL 32 BE 33 FR 34 ES 36 HU 39 IT 40 RO 41 CH 43 AT 44 GB 45 DK 46 SE 47 NO"
            + " 48 PL 49 DE 7 RU 350 GI 351 PT 352 LU 353 IE 354 IS 355 AL 356 MT 357 CY 358 FI 359 BG 370 LT 371 LV"
            + " 372 EE 373 MD 375 BY 376 AD 377 MC 378 SM 380 UA 381 RS 382 ME 385 HR 386 SI 387 BA 389 MK 420 CZ"
            + " 421 SK 423 LI 1 US 51 PE 52 MX 53 CU 54 AR 55 BR 56 CL 57 CO 58 VE 501 BZ 502 GT 503 SV 504 HN"
            + " 505 NI 506 CR 507 PA 509 HT 591 BO 593 EC 595 PY 598 UY";
    /** The XMPP server's virtual host (ServerConfig.getServiceName()) and its start script, from the project folder. */
    private static final String XMPP_DOMAIN = "family";
    private static final String XMPPD = "stubs/xmpp/xmppd.sh";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Gson GSON = new Gson();
    private static AppServerStandIn shared;

    private final HttpServer server;
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final List<Map<String, String>> feedback = new CopyOnWriteArrayList<>();
    private final Map<String, byte[]> releases = new ConcurrentHashMap<>();

    private interface Servlet {
        Map<String, Object> answer(Map<String, String> form) throws IOException;
    }

    private AppServerStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/plugins/selectCountry/selectcountryservlet",
                exchange -> send(exchange, 200, GSON.toJson(places()).getBytes(StandardCharsets.UTF_8)));
        servlet("/plugins/smsVerificationCode/smsverificationcodeservlet", form -> hasXmppAccount(form.get("username"))
                ? answer("0", "This number already has an account.", null) : answer("1", null, code(form.get("username"))));
        servlet("/plugins/updatePassword/getverificationcodeservlet", form -> {
            if (!hasXmppAccount(form.get("username"))) {
                return answer("0", "This number has no account.", null);
            }
            code(form.get("username"));
            return answer("1", null, null);
        });
        servlet("/plugins/updatePassword/checkverificationcodeservlet", form -> sent(form)
                ? answer("1", null, null) : answer("0", "Wrong verification code.", null));
        servlet("/plugins/updatePassword/updatepasswordservlet", this::updatePassword);
        servlet("/plugins/userFeedback/userfeedbackservlet", form -> {
            feedback.add(form);
            return answer("1", null, null);
        });
        server.createContext("/release/", exchange -> {
            byte[] file = releases.get(exchange.getRequestURI().getPath().substring("/release/".length()));
            send(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file);
        });
        server.start();
    }

    public static void main(String[] args) throws Exception {
        AppServerStandIn standIn = new AppServerStandIn(args.length > 0 ? Integer.parseInt(args[0]) : port());
        System.out.println("app server stand-in; run the app with -Droundball.app.server=" + standIn.url());
        Thread.currentThread().join();
    }

    /** One stand-in per JVM, started on first use (tests and runs share it), with the app's setting pointed at it. */
    public static synchronized AppServerStandIn shared() throws IOException {
        if (shared == null) {
            shared = new AppServerStandIn(port());
            System.setProperty("roundball.app.server", shared.url());
        }
        return shared;
    }

    private static int port() {
        return Integer.getInteger("standin.app.port", 5080);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    // ---- what a run does in place of a person's phone or the app's maker ----

    /** The code sent to the account (as its phone would show it), or null. */
    public String codeFor(String account) {
        return codes.get(account);
    }

    /** The feedback received, oldest first, each as its form: username (the account) and content. */
    public List<Map<String, String>> feedback() {
        return new ArrayList<>(feedback);
    }

    /** A release file, downloaded from /release/<fileName>. */
    public void release(String fileName, byte[] data) {
        releases.put(fileName, data);
    }

    // ---- the servlets ----

    private static List<Map<String, String>> places() {
        List<Map<String, String>> places = new ArrayList<>();
        String[] pairs = PLACES.split(" ");
        for (int i = 0; i < pairs.length; i += 2) {
            Map<String, String> place = new LinkedHashMap<>();
            place.put("place_name", new Locale("", pairs[i + 1]).getDisplayCountry(Locale.ENGLISH));
            place.put("place_num", "+" + pairs[i]);
            places.add(place);
        }
        return places;
    }

    /** The account's code: a number keeps the code it was sent until its password is set with it. */
    private String code(String account) {
        return codes.computeIfAbsent(account, a -> String.format(Locale.US, "%04d", RANDOM.nextInt(10000)));
    }

    private boolean sent(Map<String, String> form) {
        String code = codes.get(form.get("username"));
        return code != null && code.equals(form.get("code"));
    }

    private Map<String, Object> updatePassword(Map<String, String> form) throws IOException {
        if (!sent(form)) {
            return answer("0", "Wrong verification code.", null);
        }
        if (!xmppShell("user", "password", form.get("username") + "@" + XMPP_DOMAIN, form.get("password"))) {
            return answer("0", "The password was not changed.", null);
        }
        codes.remove(form.get("username"));
        return answer("1", null, null);
    }

    /** The admin shell's user:roles refuses an account the XMPP server does not have. */
    private static boolean hasXmppAccount(String account) throws IOException {
        return xmppShell("user", "roles", account + "@" + XMPP_DOMAIN);
    }

    /** Runs one command of the XMPP server's admin shell; true when it succeeded. */
    private static boolean xmppShell(String... command) throws IOException {
        List<String> args = new ArrayList<>(Arrays.asList(XMPPD, "shell"));
        args.addAll(Arrays.asList(command));
        Process shell = new ProcessBuilder(args).redirectErrorStream(true).start();
        shell.getInputStream().readAllBytes();
        try {
            return shell.waitFor() == 0;
        } catch (InterruptedException e) {
            throw new InterruptedIOException("admin shell");
        }
    }

    private static Map<String, Object> answer(String status, String info, Object object) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", status);
        answer.put("info", info);
        answer.put("object", object);
        return answer;
    }

    /** A servlet taking a form post and answering JSON. */
    private void servlet(String path, Servlet servlet) {
        server.createContext(path, exchange -> {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) {
                    form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
                }
            }
            send(exchange, 200, GSON.toJson(servlet.answer(form)).getBytes(StandardCharsets.UTF_8));
        });
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
