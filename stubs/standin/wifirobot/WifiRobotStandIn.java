// Stand-in for the Wi-Fi robot service (ServerUrls.getWifiRobotOperationUrl and getDataPostUrl, in the wire format
// that lib.common.base.util.request.IdentityRequest describes): one plain program on 127.0.0.1. It keeps each user's
// robots (a run registers one for a user with its first state, as a robot does when it is set up), each robot's state
// by JID in the field names of the app's RobotStatus, GyroBean and BespokeTimeBean, and each robot's family members;
// it applies the commands it is sent (power, control commands, clean mode, lamp colour, clock), answers the queries
// from that state and refuses a robot the user does not have. The user is the account the access token names: the
// XMPP stand-in (stubs/xmpp/mod_yg_ai.lua) hands out "<account>:<expiry>:<HMAC-SHA256 of the two>" under the key
// yg_robot_token_key, which this program shares (-Dstandin.robot.key). Point the app at it with
// -Droundball.robot.server=<url()>; `java standin.wifirobot.WifiRobotStandIn [port [account jid]...]` starts it
// with robots of those accounts.
package standin.wifirobot;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import app.protocol.RobotCommand;

public final class WifiRobotStandIn {
    private static final String KEY = System.getProperty("standin.robot.key", "local-robot-service");
    private static WifiRobotStandIn shared;

    private final HttpServer server;
    private final Map<String, Robot> robots = new LinkedHashMap<>();

    private static final class Robot {
        final String owner;
        final Set<String> members = new LinkedHashSet<>();
        final JsonObject state;

        Robot(String owner, JsonObject state) {
            this.owner = owner;
            this.state = state;
        }

        boolean isOf(String user) {
            return owner.equals(user) || members.contains(user);
        }
    }

    public static void main(String[] args) throws IOException {
        WifiRobotStandIn standIn = new WifiRobotStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 9091);
        for (int i = 1; i + 1 < args.length; i += 2) {
            standIn.registerRobot(args[i], args[i + 1], "{\"isOnline\":true}");
        }
        System.out.println("Wi-Fi robot service stand-in; run the app with -Droundball.robot.server=" + standIn.url());
    }

    public WifiRobotStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50);
        server.createContext("/", this::handle);
        server.start();
    }

    /** One stand-in per JVM, started on first use, with this JVM's app pointed at it. */
    public static synchronized WifiRobotStandIn shared() throws IOException {
        if (shared == null) {
            shared = new WifiRobotStandIn(Integer.getInteger("standin.robot.port", 0));
            System.setProperty("roundball.robot.server", shared.url());
        }
        return shared;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * A robot set up for its owner, with the state it reports first (e.g. {"isOnline":true,"battery_level":80}) and
     * the accounts it is shared with.
     */
    public synchronized void registerRobot(String owner, String jid, String stateJson, String... members) {
        Robot robot = new Robot(owner, new JsonParser().parse(stateJson).getAsJsonObject());
        robot.members.addAll(Arrays.asList(members));
        robots.put(jid, robot);
    }

    /** The robot reports a change of its state. */
    public synchronized void report(String jid, String stateJson) {
        for (Map.Entry<String, JsonElement> e : new JsonParser().parse(stateJson).getAsJsonObject().entrySet()) {
            robots.get(jid).state.add(e.getKey(), e.getValue());
        }
    }

    /** The robot's state as the service holds it. */
    public synchronized JsonObject state(String jid) {
        return robots.get(jid).state.deepCopy();
    }

    public synchronized Set<String> members(String jid) {
        return new LinkedHashSet<>(robots.get(jid).members);
    }

    /** The token the XMPP server hands the account, valid for the given seconds. */
    public static String token(String account, long seconds) {
        String signed = account + ":" + (System.currentTimeMillis() / 1000 + seconds);
        return signed + ":" + hmac(signed);
    }

    private static String hmac(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, List<String>> form = new LinkedHashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            form.computeIfAbsent(URLDecoder.decode(kv[0], "UTF-8"), k -> new ArrayList<>())
                    .add(kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        JsonObject answer;
        try {
            answer = answer(exchange.getRequestURI().getPath().endsWith("/dataPost"), form);
        } catch (RuntimeException e) { // e.g. no such command
            answer = status("-100", e.toString());
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream o = exchange.getResponseBody()) {
            o.write(out);
        }
    }

    private static String value(Map<String, List<String>> form, String name) {
        List<String> values = form.get(name);
        return values == null ? "" : values.get(0);
    }

    private static JsonObject status(String status, String info) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("info", info);
        return answer;
    }

    private synchronized JsonObject answer(boolean dataPost, Map<String, List<String>> form) {
        String[] token = value(form, "access_token").split(":");
        if (token.length != 3 || !hmac(token[0] + ":" + token[1]).equals(token[2])) {
            return status("-3", "no valid access token");
        }
        if (Long.parseLong(token[1]) < System.currentTimeMillis() / 1000) {
            return status("-4", "access token expired");
        }
        String user = token[0];
        String operation = value(form, "operation");
        JsonObject answer = status("1", "");
        if ("list".equals(operation)) {
            JsonArray list = new JsonArray();
            for (String jid : robots.keySet()) {
                if (robots.get(jid).isOf(user)) {
                    list.add(robotInfo(jid, user));
                }
            }
            answer.add("object", list);
            return answer;
        }
        String jid = value(form, "jid");
        Robot robot = robots.get(jid);
        if (robot == null || !robot.isOf(user)) {
            return status("-100", "the robot " + jid + " is not one of " + user + "'s robots");
        }
        JsonObject state = robot.state;
        switch ((dataPost ? "data:" : "") + operation) {
            case "info":
                answer.add("object", robotInfo(jid, user));
                break;
            case "data:gyro":
            case "data:bespoke":
                answer.add("object", state.deepCopy());
                break;
            case "command":
                RobotCommand command = RobotCommand.valueOf(value(form, "command"));
                if (command.name().startsWith("ROBOT_CTRL_SPEED_")) {
                    state.addProperty("fan_status", command.code);
                } else if (command.name().startsWith("ROBOT_CTRL_")) {
                    state.addProperty("working_status", workingStatus(command).code);
                } else {
                    return status("-100", command + " is not a command");
                }
                break;
            case "power":
                state.addProperty("on_off", Boolean.parseBoolean(value(form, "on")));
                break;
            case "cleanMode":
                state.addProperty("yanSwitch", Boolean.parseBoolean(value(form, "edge")));
                state.addProperty("jingSwitch", Boolean.parseBoolean(value(form, "careful")));
                state.addProperty("shuangSwitch", Boolean.parseBoolean(value(form, "twice")));
                break;
            case "lamp":
                state.addProperty("on_off", Boolean.parseBoolean(value(form, "on")));
                for (String colour : new String[] {"white", "red", "green", "blue"}) {
                    state.addProperty(colour + "_value", Integer.parseInt(value(form, colour)));
                }
                break;
            case "syncTime":
                state.addProperty("clock", Long.parseLong(value(form, "time")));
                state.addProperty("clock_zone", value(form, "zone"));
                break;
            case "addMembers":
                robot.members.addAll(form.getOrDefault("account", new ArrayList<>()));
                break;
            case "removeMembers":
                robot.members.removeAll(form.getOrDefault("account", new ArrayList<>()));
                break;
            default:
                return status("-100", "unknown operation " + operation);
        }
        return answer;
    }

    /** The working status a control command leaves the robot in. */
    private static RobotCommand workingStatus(RobotCommand command) {
        switch (command) {
            case ROBOT_CTRL_CLEAN_BEGIN:
                return RobotCommand.ROBOT_WORK_STATUS_WORKING;
            case ROBOT_CTRL_CLEAN_STOP:
                return RobotCommand.ROBOT_WORK_STATUS_STANDBY;
            case ROBOT_CTRL_CLEAN_CHARGE:
                return RobotCommand.ROBOT_WORK_STATUS_GO_CHARGE;
            case ROBOT_CTRL_FRONT:
            case ROBOT_CTRL_BACK:
            case ROBOT_CTRL_LEFT:
            case ROBOT_CTRL_RIGHT:
            case ROBOT_CTRL_STOP:
                return RobotCommand.ROBOT_WORK_STATUS_CTRL;
            default:
                return command; // the clean modes and the vacuum run as themselves
        }
    }

    /** The robot as RobotInfo's fields name it: contact (online 500, offline 100), the user's right, state. */
    private JsonObject robotInfo(String jid, String user) {
        Robot robot = robots.get(jid);
        JsonObject contact = new JsonObject();
        contact.addProperty("jid", jid);
        contact.addProperty("status", robot.state.has("isOnline") && robot.state.get("isOnline").getAsBoolean() ? 500 : 100);
        JsonObject info = new JsonObject();
        info.add("mContact", contact);
        info.addProperty("mUserRight", robot.owner.equals(user) ? 1 : 0); // UserRight.CTL_ADMIN for the owner
        info.addProperty("isSimpleWifi", true);
        info.add("mRobotStatus", robot.state.deepCopy());
        return info;
    }
}
