// Stand-in for an XMPP robot (a device of the "family" server, e.g. account yb-r162-0001): a Smack
// client that approves family requests and answers the app's type-700 command messages and the
// robot queries the server passes on (version, upgrade, picture, appointments) from its own state. The first user it
// takes into its family is its admin; a status query also gets the asker's right (UserRight) as a command IQ.
// Run alone: java standin.xmpp.RobotStandIn <account> <password> [host] [port].
package standin.xmpp;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.soltavan.roundball.xmpp.packet.JsonPacketExtension;
import com.soltavan.roundball.xmpp.packet.ParsedIQ;
import com.soltavan.roundball.xmpp.packet.RawIQ;

import org.jivesoftware.smack.AccountManager;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.util.StringUtils;
import org.xmlpull.v1.XmlPullParser;

import java.util.LinkedHashMap;
import java.util.Map;

import app.protocol.CleanStatus;
import app.protocol.RobotState;
import app.protocol.UserRight;

public final class RobotStandIn implements PacketListener {
    private static final String[] QUERIES = {"getRobotVersion", "robotUpgradeFromApp", "robotGetImage_v2", "robotAppointment"};

    private final XMPPConnection connection;
    private final String version;
    /** robot_clean_status (CleanStatus), robot_speed_status, robot_power, ... as the status response carries them */
    private final JsonObject status = new JsonObject();
    /** door sensors by robot_ctrled_dev_id: their fields and "friend_jid" (JSON array) */
    private final Map<Long, JsonObject> devices = new LinkedHashMap<>();
    private String appointments = "";
    /** bare JID of the robot's admin: the first user taken into its family */
    private String admin;

    private RobotStandIn(XMPPConnection connection, String version) {
        this.connection = connection;
        this.version = version;
        for (String key : new String[]{"robot_clean_status", "robot_error", "robot_speed_status",
                "robot_chatting_status", "robot_com_key_robot_urgence", "robot_appointment_D",
                "robot_appointment_T0", "robot_appointment_T1", "map_status"}) {
            status.addProperty(key, 0);
        }
        status.addProperty("robot_clean_status", CleanStatus.ROBOT_WORKING_CLEAN_STATUS_CHARING.ordinal());
        status.addProperty("robot_power", 100);
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 2 ? args[2] : "127.0.0.1", args.length > 3 ? Integer.parseInt(args[3]) : 5222,
                args[0], args[1], "1.0.0");
        Thread.currentThread().join();
    }

    /** Signs the robot in (registering the account on first use) and starts answering. */
    public static RobotStandIn start(String host, int port, String account, String password, String version)
            throws XMPPException {
        addProviders();
        Roster.setDefaultSubscriptionMode(Roster.SubscriptionMode.manual);
        ConnectionConfiguration config = new ConnectionConfiguration(host, port, "family");
        config.setReconnectionAllowed(false);
        XMPPConnection connection = new XMPPConnection(config);
        connection.connect();
        try {
            new AccountManager(connection).createAccount(account, password);
        } catch (XMPPException alreadyThere) {
            // an existing robot account signs in as it is
        }
        RobotStandIn robot = new RobotStandIn(connection, version);
        connection.addPacketListener(robot, new PacketTypeFilter(Packet.class));
        connection.login(account, password, "robot");
        return robot;
    }

    public void stop() {
        connection.disconnect();
    }

    /** The robot's JID, e.g. yb-r162-0001@family. */
    public String jid() {
        return StringUtils.parseBareAddress(connection.getUser());
    }

    /** The robot reports something to a user (type-700 notify, cmd 1), as a chat message. */
    public void notifyUser(String userJid, int subCmd, JsonObject fields) {
        fields.addProperty("cmd", 1);
        fields.addProperty("sub_cmd", subCmd);
        send(userJid, fields);
    }

    @Override
    public void processPacket(Packet packet) {
        try {
            take(packet);
        } catch (RuntimeException e) {
            // malformed commands are dropped, as the robot would
        }
    }

    private void take(Packet packet) {
        String from = packet.getFrom();
        if (packet instanceof Presence && ((Presence) packet).getType() == Presence.Type.subscribe) {
            if (admin == null) {
                admin = StringUtils.parseBareAddress(from);
            }
            reply(new Presence(Presence.Type.subscribed), from);
            reply(new Presence(Presence.Type.subscribe), from);
        } else if (packet instanceof Message) {
            PacketExtension command = packet.getExtension("command", "jabber:client");
            if (command instanceof DefaultPacketExtension) {
                handle(from, new JsonParser().parse(((DefaultPacketExtension) command).getValue("command")).getAsJsonObject());
            }
        } else if (packet instanceof RawIQ && ((IQ) packet).getType() == IQ.Type.SET) {
            reply(result((IQ) packet, null), from);
            handle(from, new JsonParser().parse(((RawIQ) packet).getBody()).getAsJsonObject());
        } else if (packet instanceof ParsedIQ && (((IQ) packet).getType() == IQ.Type.GET
                || ((IQ) packet).getType() == IQ.Type.SET)) {
            reply(answer((ParsedIQ) packet), from);
        }
    }

    private void reply(Packet packet, String to) {
        packet.setTo(to);
        connection.sendPacket(packet);
    }

    private static IQ result(IQ request, ParsedIQ answer) {
        IQ result = answer != null ? answer : new IQ() {
            @Override
            public String getChildElementXML() {
                return null;
            }
        };
        result.setType(IQ.Type.RESULT);
        result.setPacketID(request.getPacketID());
        return result;
    }

    /** A robot query the server passed on (see stubs/xmpp/mod_yg_ai.lua). */
    private IQ answer(ParsedIQ query) {
        ParsedIQ answer = new ParsedIQ(query.getElementName(), query.getNamespace());
        answer.addField("request_result", "1");
        answer.addField("robotAccount", StringUtils.parseName(connection.getUser()));
        switch (query.getElementName()) {
            case "getRobotVersion":
                answer.addField("robotVersion", version);
                break;
            case "robotGetImage_v2":
                answer.addField("request_result", "0");
                break;
            case "robotAppointment":
                if (query.getValue("robotAppointments") != null) {
                    appointments = query.getValue("robotAppointments");
                }
                answer.addField("operationType", query.getValue("operationType"));
                answer.addField("robotAppointments", appointments);
                break;
            default:
                break;
        }
        return result(query, answer);
    }

    /** A type-700 command: cmd 0 asks (sub_cmd ControllerSubCommand), cmd 1 controls. */
    private void handle(String from, JsonObject command) {
        int cmd = command.has("cmd") ? command.get("cmd").getAsInt() : -1;
        int sub = command.has("sub_cmd") ? command.get("sub_cmd").getAsInt() : -1;
        JsonObject out = new JsonObject();
        out.addProperty("cmd", 0);
        if (cmd == 0) {
            out.addProperty("sub_cmd", sub);
            query(sub, command, out);
        } else if (cmd == 1) {
            out.addProperty("sub_cmd", 9);
            out.addProperty("response_for_cmd", 1);
            out.addProperty("response_for_sub_cmd", sub);
            out.addProperty("robot_dev_ctrl_results", control(sub, command) ? 1 : 0);
        } else {
            return;
        }
        send(from, out);
        if (cmd == 0 && sub == 1) {
            // the app takes a user's right from a status response that comes as a command IQ naming the robot
            out.addProperty("robot_account", jid());
            out.addProperty("rights", (StringUtils.parseBareAddress(from).equals(admin) ? UserRight.CTL_ADMIN : UserRight.CTL_NONE).ordinal());
            RawIQ rights = new RawIQ(out.toString());
            rights.setType(IQ.Type.SET);
            reply(rights, from);
        }
    }

    private void query(int sub, JsonObject command, JsonObject out) {
        JsonArray contacts = new JsonArray();
        for (RosterEntry entry : connection.getRoster().getEntries()) {
            JsonObject contact = new JsonObject();
            contact.addProperty("friend_jid", entry.getUser());
            contact.addProperty("friend_right", 1);
            contacts.add(contact);
        }
        JsonArray doors = new JsonArray();
        for (JsonObject device : devices.values()) {
            doors.add(device);
        }
        for (Map.Entry<String, JsonElement> field : status.entrySet()) {
            out.add(field.getKey(), field.getValue());
        }
        out.add("robot_contacts", contacts);
        out.add("doormagnics", doors);
        out.addProperty("robot_version", version);
        if (sub == 6) {
            JsonObject device = devices.get(command.get("robot_ctrled_dev_id").getAsLong());
            out.add("robot_ctrled_dev_id", command.get("robot_ctrled_dev_id"));
            out.add("friend_jid", device == null ? new JsonArray() : device.get("friend_jid"));
        }
    }

    /** Applies a control command (sub_cmd numbers of RtcMessageFactory); false when it names no known device. */
    private boolean control(int sub, JsonObject command) {
        JsonObject device = command.has("robot_ctrled_dev_id")
                ? devices.get(command.get("robot_ctrled_dev_id").getAsLong()) : null;
        switch (sub) {
            case 28:
                if (command.has("working_status")) {
                    status.addProperty("robot_clean_status", (RobotState.ROBOT_CTRL_CLEAN_CHARGE.label.equals(
                            command.get("working_status").getAsString()) ? CleanStatus.ROBOT_WORKING_CLEAN_STATUS_CHARING
                            : CleanStatus.ROBOT_WORKING_CLEAN_STATUS_AUTOWORK).ordinal());
                }
                for (RobotState speed : RobotState.values()) {
                    if (command.has("fan_status") && speed.label.equals(command.get("fan_status").getAsString())) {
                        status.addProperty("robot_speed_status", speed.ordinal());
                        break;
                    }
                }
                return true;
            case 33:
                JsonObject added = command.deepCopy();
                added.remove("cmd");
                added.remove("sub_cmd");
                added.add("friend_jid", new JsonArray());
                devices.put(added.get("robot_ctrled_dev_id").getAsLong(), added);
                return true;
            case 34:
                return device != null && devices.remove(command.get("robot_ctrled_dev_id").getAsLong()) != null;
            case 27:
                if (device != null) {
                    device.add("robot_ctrled_dev_nick_name", command.get("robot_ctrled_dev_nick_name"));
                }
                return device != null;
            case 35:
            case 36:
                if (device != null) {
                    device.addProperty("robot_post_alarm_status", sub == 35 ? 1 : 0);
                }
                return device != null;
            case 37:
                if (device != null) {
                    JsonArray friends = device.getAsJsonArray("friend_jid");
                    for (JsonElement jid : command.getAsJsonArray("friend_jid")) {
                        friends.remove(jid);
                        if (command.get("friend_right").getAsInt() == 1) {
                            friends.add(jid);
                        }
                    }
                }
                return device != null;
            case 38:
                for (JsonElement jid : command.getAsJsonArray("robot_contacts")) {
                    RosterEntry entry = connection.getRoster().getEntry(jid.getAsString());
                    try {
                        if (entry != null) {
                            connection.getRoster().removeEntry(entry);
                        }
                    } catch (XMPPException e) {
                        return false;
                    }
                }
                return true;
            default:
                // RTC on/off, door notices on/off, answers to notices: taken as they are
                return true;
        }
    }

    private void send(String to, JsonObject body) {
        Message message = new Message(to, Message.Type.chat);
        JsonPacketExtension extension = new JsonPacketExtension("command", "jabber:client");
        extension.putValue("command", body.toString());
        message.addExtension(extension);
        connection.sendPacket(message);
    }

    /** Parsers for what the robot receives, where the app's XmppService has not put its own. */
    private static void addProviders() {
        ProviderManager providers = ProviderManager.getInstance();
        if (providers.getExtensionProvider("command", "jabber:client") == null) {
            providers.addExtensionProvider("command", "jabber:client", new PacketExtensionProvider() {
                @Override
                public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
                    DefaultPacketExtension extension = new DefaultPacketExtension("command", "jabber:client");
                    extension.setValue("command", parser.nextText());
                    return extension;
                }
            });
        }
        if (providers.getIQProvider("command", "yg-ai:command") == null) {
            providers.addIQProvider("command", "yg-ai:command", new IQProvider() {
                @Override
                public IQ parseIQ(XmlPullParser parser) throws Exception {
                    return new RawIQ(parser.nextText());
                }
            });
        }
        for (String name : QUERIES) {
            if (providers.getIQProvider(name, "yg-ai:" + name) == null) {
                providers.addIQProvider(name, "yg-ai:" + name, new IQProvider() {
                    @Override
                    public IQ parseIQ(XmlPullParser parser) throws Exception {
                        ParsedIQ iq = new ParsedIQ(parser.getName(), parser.getNamespace());
                        int depth = parser.getDepth();
                        while (parser.next() != XmlPullParser.END_TAG || parser.getDepth() > depth) {
                            if (parser.getEventType() == XmlPullParser.START_TAG) {
                                iq.addField(parser.getName(), parser.nextText());
                            }
                        }
                        return iq;
                    }
                });
            }
        }
    }
}
