/*
 * Every request is built the same way. request creates a ParsedIQ whose namespace is the element
 * name behind the yg-ai: prefix and sets get or set, then addField adds one child per parameter.
 * Many public methods are alternative names that delegate to one builder, so changing a builder
 * changes all of its aliases. buildUserQuery and buildIq differ: the first uses its own element
 * and namespace pair and sets no IQ type itself, and the second wraps a message body in a RawIQ
 * addressed to the robot.
 */
package com.soltavan.roundball.xmpp.packet;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.soltavan.roundball.model.AppointmentBean;
import com.soltavan.roundball.model.Msg;

import java.util.Collections;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.ping.packet.Ping;

/**
 * Builds the requests to the server's "yg-ai" services. Each is an IQ to the server whose child
 * element and namespace are the ones XmppService registers a reply parser for, e.g.
 * {@code <getRobotVersion xmlns="yg-ai:getRobotVersion"><robotAccount>r1</robotAccount></getRobotVersion>};
 * queries are get IQs, changes set IQs. Robots are named by account, the local part of their JID;
 * where a caller passes a whole JID the local part is taken.
 */
public final class XmppPacketFactory {

    private XmppPacketFactory() {
    }

    private static ParsedIQ request(String elementName, IQ.Type type) {
        ParsedIQ iq = new ParsedIQ(elementName, "yg-ai:" + elementName);
        iq.setType(type);
        return iq;
    }

    /**
     * Only strings containing @ are cut down. For example, r1@host/res gives r1, while r1 and null
     * pass through unchanged.
     */
    private static String account(String jidOrAccount) {
        return jidOrAccount != null && jidOrAccount.contains("@") ? StringUtils.parseName(jidOrAccount) : jidOrAccount;
    }

    /** The robot's firmware version; the reply is posted as event 2008. */
    public static IQ queryRobot(String robot) {
        ParsedIQ iq = request("getRobotVersion", IQ.Type.GET);
        iq.addField("robotAccount", account(robot));
        return iq;
    }

    public static IQ buildVersionRequest(String robotJid) {
        return queryRobot(robotJid);
    }

    public static IQ createVersionQuery(String robot) {
        return queryRobot(robot);
    }

    /** Asked again after an upgrade finished. */
    public static IQ buildRemovePacket(String robot) {
        // Builds exactly the getRobotVersion query of queryRobot; nothing is removed by this
        // request.
        return queryRobot(robot);
    }

    /** Whether a newer firmware than version exists; the reply is posted as event 2009. */
    public static IQ queryUpgradeInfo(String robot, String version) {
        ParsedIQ iq = request("robotUpgradeCheck", IQ.Type.GET);
        iq.addField("robotAccount", account(robot));
        iq.addField("robotVersion", version);
        return iq;
    }

    public static IQ buildVersionPacket(String robot, String version) {
        return queryUpgradeInfo(robot, version);
    }

    public static IQ createUpgradeCheck(String robot, String version) {
        return queryUpgradeInfo(robot, version);
    }

    /** Starts the robot's firmware upgrade; the reply is posted as event 2010. */
    public static IQ upgradeRobot(String robot) {
        ParsedIQ iq = request("robotUpgradeFromApp", IQ.Type.SET);
        iq.addField("robotAccount", account(robot));
        return iq;
    }

    public static IQ createUpgrade(String robot) {
        return upgradeRobot(robot);
    }

    /** A page of stored robot notifications; the reply is posted as message 56. */
    public static IQ queryMessages(int type, int count, int startId) {
        ParsedIQ iq = request("getHistoryMessage", IQ.Type.GET);
        // All three numbers go out as decimal strings. For example, type 3, count 20 and startId 0
        // give notifyClass 3, messageCount 20 and startId 0.
        iq.addField("notifyClass", String.valueOf(type));
        iq.addField("messageCount", String.valueOf(count));
        iq.addField("startId", String.valueOf(startId));
        return iq;
    }

    public static IQ createPacket(int type, int count, int startId) {
        return queryMessages(type, count, startId);
    }

    /** Deletes stored notifications, the ids comma-separated; the reply is posted as event 2015. */
    public static IQ createDeleteRequest(List<String> messageIds) {
        ParsedIQ iq = request("deleteHistoryMessage", IQ.Type.SET);
        // TextUtils.join puts commas only between ids: [7, 9] gives 7,9, a single id gives just
        // that id, and an empty list gives an empty field.
        iq.addField("messageId", TextUtils.join(",", messageIds));
        return iq;
    }

    public static IQ deleteMessage(String messageId) {
        return createDeleteRequest(Collections.singletonList(messageId));
    }

    /** Which of the phone numbers (accounts) are not registered; answered with not_exist. */
    public static IQ buildUserQuery(String phoneNumber) {
        // This does not go through request, so the element is not_exist under the check_exist
        // namespace, and a whole JID is cut to its local part just like a robot account.
        ParsedIQ iq = new ParsedIQ("not_exist", "yg-ai:check_exist");
        iq.addField("phone_number", account(phoneNumber));
        return iq;
    }

    public static IQ buildUserCheck(String account) {
        return buildUserQuery(account);
    }

    /** Sets the robot's appointments, the bean as JSON. */
    public static IQ createAppointmentPacket(String robot, AppointmentBean appointment) {
        ParsedIQ iq = request("robotAppointment", IQ.Type.SET);
        iq.addField("robotAccount", account(robot));
        iq.addField("operationType", "set");
        // A new Gson serializes the bean into one JSON string that travels as the text of
        // robotAppointments; operationType is always set by this method.
        iq.addField("robotAppointments", new Gson().toJson(appointment));
        return iq;
    }

    /** The robot's picture URL; a reply with result 1 makes RobotCloud fetch it. */
    public static IQ createAvatarRequest(String robot) {
        ParsedIQ iq = request("robotGetImage_v2", IQ.Type.GET);
        iq.addField("robotAccount", account(robot));
        return iq;
    }

    /** The newest app version, asked once after start; the reply is posted as event 2011. */
    public static IQ createStartupRequest() {
        // The request carries no fields; the element alone names the query.
        return request("getLatestVersion", IQ.Type.GET);
    }

    /** Registers the push token; with commit the reply carries the access token. */
    public static IQ buildTokenIq(String token, boolean commit) {
        ParsedIQ iq = request("commitToken", IQ.Type.SET);
        iq.addField("APP_TOKEN", token);
        // commit is sent as 1 or 0, never as true or false.
        iq.addField("COMMIT", commit ? "1" : "0");
        return iq;
    }

    /** A robot command for an offline robot, as a command IQ to the robot. */
    public static IQ buildIq(Msg msg) {
        // The message body goes to RawIQ as it is, and only the recipient is copied, so the sender
        // and the other message fields are not carried.
        RawIQ iq = new RawIQ(msg.getBody());
        iq.setType(IQ.Type.SET);
        iq.setTo(msg.getTo());
        return iq;
    }

    public static Packet createPing() {
        // Smack's ping packet, built with no fields of its own.
        return new Ping();
    }
}
