/*
 * Builds the JSON text of robot commands. Every body starts from body, which puts cmd and sub_cmd.
 * query adds a ControllerSubCommand ordinal under CMD_QUERY, and ctrl adds one of the constants
 * here under CMD_CTRL plus alternating key and value pairs. JSON failures are rethrown as
 * IllegalArgumentException, so callers get either a finished string or an unchecked exception.
 * Device ids given as text or as numbers are parsed to long first.
 */
package com.soltavan.roundball.rtc;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import app.protocol.ControllerSubCommand;
import app.protocol.RobotState;

/**
 * Bodies of the type-700 robot command messages: {"cmd":…,"sub_cmd":…} plus the command's fields,
 * with the field names the robot uses in its responses (robot_ctrled_dev_id, friend_jid, …).
 * Queries use the ControllerSubCommand ordinals; the robot answers with cmd
 * ROBOT_2_CONTROLLER_RESPONSE.
 */
public class RtcMessageFactory {
    /** cmd of a query; sub_cmd is a ControllerSubCommand ordinal. */
    static final int CMD_QUERY = 0;
    /** cmd of a control command; the robot reports its result as response_for_cmd 1. */
    static final int CMD_CTRL = 1;

    /**
     * Control sub-commands (sub_cmd of CMD_CTRL). The robot reports the nick-name result as
     * response_for_cmd 1 / response_for_sub_cmd 27; the other numbers follow it.
     */
    static final int DEVICE_NICK_NAME = 27;
    /**
     * These values are sent as sub_cmd exactly as they stand, so each must match the robot's
     * number for its command; for example STATE goes out as sub_cmd 28.
     */
    static final int STATE = 28;
    static final int RTC_ENABLE = 29;
    static final int NOTIFY_REPLY = 30;
    static final int DOOR_NOTIFY_ON = 31;
    static final int DOOR_NOTIFY_OFF = 32;
    static final int DEVICE_ADD = 33;
    static final int DEVICE_DELETE = 34;
    static final int DEVICE_ALARM_ON = 35;
    static final int DEVICE_ALARM_OFF = 36;
    static final int DEVICE_FRIENDS = 37;
    static final int CONTACTS_DELETE = 38;

    /**
     * The class has only static builders and is never instantiated.
     */
    private RtcMessageFactory() {
    }

    private static JSONObject body(int cmd, int subCmd) {
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", cmd);
            json.put("sub_cmd", subCmd);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json;
    }

    /**
     * The wire value is the enum ordinal, so reordering or inserting constants in
     * ControllerSubCommand changes what every query sends.
     */
    private static String query(ControllerSubCommand subCmd) {
        return body(CMD_QUERY, subCmd.ordinal()).toString();
    }

    /**
     * keyValues must alternate a String key and its value. An odd count throws
     * ArrayIndexOutOfBoundsException, and a non-String key throws ClassCastException. For example,
     * ctrl(RTC_ENABLE, "enable", 1) yields an object with cmd 1, sub_cmd 29 and enable 1.
     */
    private static String ctrl(int subCmd, Object... keyValues) {
        JSONObject json = body(CMD_CTRL, subCmd);
        try {
            for (int i = 0; i < keyValues.length; i += 2) {
                json.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json.toString();
    }

    /** Device ids are numbers; the screens hold them as text. */
    private static long deviceId(Object id) {
        // String.valueOf accepts a Long or a String, so "1024" and 1024L both give 1024. A null
        // becomes "null" and, like any non-numeric text, throws NumberFormatException.
        return Long.parseLong(String.valueOf(id));
    }

    /** A command that has only a cmd code (the authorization replies). */
    public static String buildCommand(int cmd) {
        // Unlike body, this writes no sub_cmd field.
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", cmd);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json.toString();
    }

    /** idle: asks whether the robot is free for a call; otherwise asks for its status. */
    public static String createRequestBody(boolean idle) {
        return query(idle ? ControllerSubCommand.CONTROLLER_2_ROBOT_SUB_CMD_QUERY_IDLE
                : ControllerSubCommand.CONTROLLER_2_ROBOT_SUB_CMD_QUERY_STATUS);
    }

    /** status: asks for the robot's status; otherwise for its firmware version. */
    public static String build(boolean status) {
        return query(status ? ControllerSubCommand.CONTROLLER_2_ROBOT_SUB_CMD_QUERY_STATUS
                : ControllerSubCommand.CONTROLLER_2_ROBOT_SUB_CMD_QUERY_ROBOT_VERSION);
    }

    /** Switches the robot's audio/video calls on or off. */
    public static String create(boolean enabled) {
        // The flag is sent as 1 or 0, not as a JSON boolean.
        return ctrl(RTC_ENABLE, "enable", enabled ? 1 : 0);
    }

    public static String createMapRequest() {
        return query(ControllerSubCommand.CONTROLLER_2_ROBOT_SUB_CMD_QUERY_MAP);
    }

    public static String createContactsMessage() {
        return query(ControllerSubCommand.CONTROLLER_2_ROBOT_SUB_CMD_QUERY_CONTACTS);
    }

    /** The devices the robot controls and who may use them. */
    public static String buildDeviceMessage() {
        return query(ControllerSubCommand.CONTROLLER_2_ROBOT_SUB_CMD_QUERY_DEVICES_AND_CONTACTS);
    }

    /** The friends bound to one door sensor. */
    public static String createRelationQueryMessage(long deviceId) {
        // Unlike the other queries, this one carries the device id, which is already a long here.
        JSONObject json = body(CMD_QUERY, ControllerSubCommand.CONTROLLER_2_ROBOT_SUB_CMD_QUERY_DOORMAGNIC_FRIENDS.ordinal());
        try {
            json.put("robot_ctrled_dev_id", deviceId);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json.toString();
    }

    /**
     * Sets one of the robot's states, e.g. working_status to a RobotState label ("MoveFront",
     * "AutoClean", …) or fan_status to a speed label, as on the AWS shadow.
     */
    public static String buildState(String key, String label) {
        return ctrl(STATE, key, label);
    }

    /** Low-power notice answered: the robot goes back to its charger. */
    public static String buildLowPowerBody() {
        // Reuses buildState, so the body is a STATE control with working_status set to the charge
        // label.
        return buildState("working_status", RobotState.ROBOT_CTRL_CLEAN_CHARGE.label);
    }

    /** Answer to a robot notification. */
    public static String buildReplyBody() {
        // A CMD_CTRL body with sub_cmd NOTIFY_REPLY and no further fields.
        return ctrl(NOTIFY_REPLY);
    }

    /** Door sensor messages from this robot on. */
    public static String on() {
        return ctrl(DOOR_NOTIFY_ON);
    }

    public static String off() {
        return ctrl(DOOR_NOTIFY_OFF);
    }

    /** Adds a device; config is the device's JSON fields (robot_ctrled_dev_id, robot_ctrled_dev_key, …). */
    public static String buildConfigMessage(String config) {
        JSONObject json = body(CMD_CTRL, DEVICE_ADD);
        try {
            // config must be a JSON object; invalid text surfaces as IllegalArgumentException.
            JSONObject device = new JSONObject(config);
            JSONArray names = device.names();
            // names() is null for an empty object, so in that case the loop copies nothing and
            // only cmd and sub_cmd are sent.
            for (int i = 0; names != null && i < names.length(); i++) {
                // Fields are copied after cmd and sub_cmd, so a config that contains either key
                // replaces the DEVICE_ADD values.
                json.put(names.getString(i), device.get(names.getString(i)));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json.toString();
    }

    public static String createDeviceMessage(Object deviceId) {
        // Deletes the device; the id goes out as a number.
        return ctrl(DEVICE_DELETE, "robot_ctrled_dev_id", deviceId(deviceId));
    }

    public static String createNicknameMessage(String nickName, Object deviceId) {
        // The id goes out as a number, followed by the new nick name exactly as given.
        return ctrl(DEVICE_NICK_NAME, "robot_ctrled_dev_id", deviceId(deviceId),
                "robot_ctrled_dev_nick_name", nickName);
    }

    /** The door sensor's alarm messages on. */
    public static String buildEnableBody(Object deviceId) {
        return ctrl(DEVICE_ALARM_ON, "robot_ctrled_dev_id", deviceId(deviceId));
    }

    public static String buildDisableBody(Object deviceId) {
        return ctrl(DEVICE_ALARM_OFF, "robot_ctrled_dev_id", deviceId(deviceId));
    }

    /** Binds (right 1) or unbinds (right 0) the given friends to a door sensor. */
    public static String createRelationMessage(List<String> jids, Object deviceId, int right) {
        // jids becomes a JSON array of strings, and right is passed through as given.
        return ctrl(DEVICE_FRIENDS, "robot_ctrled_dev_id", deviceId(deviceId),
                "friend_jid", new JSONArray(jids), "friend_right", right);
    }

    /** Same as {@link #createRelationMessage}. */
    public static String createMessageBody(List<String> jids, Object deviceId, int right) {
        return createRelationMessage(jids, deviceId, right);
    }

    /** Removes family members from the robot. */
    public static String membersToBody(List<String> jids) {
        // Only the jids are sent, as robot_contacts, under CONTACTS_DELETE.
        return ctrl(CONTACTS_DELETE, "robot_contacts", new JSONArray(jids));
    }
}
