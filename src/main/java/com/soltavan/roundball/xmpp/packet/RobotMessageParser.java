/*
 * Static helpers that turn robot JSON into beans or into DisplayNotifyMsg notices. The fill
 * methods copy protocol keys into an object the caller passes in. The build methods fill a notice
 * through the shared fill helper and return the notification class ordinal, setting the content
 * type first where the message has one. Texts come from the string resources of the application
 * context, so TApplication must already have a context when these methods run.
 */
package com.soltavan.roundball.xmpp.packet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Base64;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.configs.TApplication;
import com.soltavan.roundball.model.ContactAndDeviceForRobot;
import com.soltavan.roundball.model.DisplayNotifyMsg;
import com.soltavan.roundball.model.MapBean;
import com.soltavan.roundball.model.NotifyMessage;
import com.soltavan.roundball.model.RobotStatus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.protocol.NotifyClass;
import app.protocol.NotifyMsgType;
import app.util.DateUtil;
import app.core.base.util.RobotUtil;
import lib.common.base.constant.UpdateStatus;

/**
 * Reads the JSON bodies of robot command messages (cmd / sub_cmd) into the app's beans and
 * notification texts. Field names are the robot protocol keys also listed in
 * configs.ServerConfig; a missing field reads as 0 or empty.
 */
public final class RobotMessageParser {

    private RobotMessageParser() {
    }

    /** Status reply: work status, battery, error, fan speed, chat status and the user's right on the robot (UserRight). */
    public static void fillRobotStatus(RobotStatus status, JSONObject json) {
        // optInt gives 0 for a missing or non-numeric key, so an empty reply resets every status
        // field, rights included, to 0 instead of leaving old values.
        status.setRobotStatus(json.optInt("robot_clean_status"));
        status.setRobotPower(json.optInt("robot_power"));
        status.setRobotError(json.optInt("robot_error"));
        status.setRobotFanStatus(json.optInt("robot_speed_status"));
        status.setRobotChatStatus(json.optInt("robot_chatting_status"));
        status.setUserRight(json.optInt("rights"));
    }

    /** Urgent-status reply ("robot_com_key_robot_urgence"). */
    public static void fillUrgency(RobotStatus status, JSONObject json) {
        // Only this one field changes; the other status fields are left as they were.
        status.setjM_Status(json.optInt("robot_com_key_robot_urgence"));
    }

    /**
     * Devices and contacts reply: the "doormagnics" array (door sensors, type 0) and the
     * "robot_contacts" array (family members with their rights, type 1).
     */
    public static void fillDevicesAndContacts(ArrayList<ContactAndDeviceForRobot> list, JSONObject json) {
        // Items are appended to the list, which is not cleared first, and devices come before
        // contacts. A missing array is skipped by the null test in the loop condition.
        JSONArray devices = json.optJSONArray("doormagnics");
        for (int i = 0; devices != null && i < devices.length(); i++) {
            JSONObject device = devices.optJSONObject(i);
            ContactAndDeviceForRobot item = new ContactAndDeviceForRobot();
            // Type 0 marks a door-sensor row and type 1 below marks a contact row; each loop sets
            // only the fields of its own kind.
            item.setmType(0);
            item.setDeviceId(device.optLong("robot_ctrled_dev_id"));
            item.setmDevName(device.optString("dev_name"));
            item.setmRobotCtrledDevNickName(device.optString("robot_ctrled_dev_nick_name"));
            item.setmRobotPostAlarmStatus(device.optInt("robot_post_alarm_status"));
            list.add(item);
        }
        JSONArray contacts = json.optJSONArray("robot_contacts");
        for (int i = 0; contacts != null && i < contacts.length(); i++) {
            JSONObject contact = contacts.optJSONObject(i);
            ContactAndDeviceForRobot item = new ContactAndDeviceForRobot();
            item.setmType(1);
            item.setmUserJid(contact.optString("friend_jid"));
            // The friend's right is stored through setAuthed as the raw number.
            item.setAuthed(contact.optInt("friend_right"));
            list.add(item);
        }
    }

    /**
     * Map reply: "map" is the base64 map image, "robot_x"/"robot_y" the robot's and
     * "charge_x"/"charge_y" the dock's pixel position, "map_status" the map state.
     */
    public static MapBean parseMap(JSONObject json) {
        // A missing "map" key gives an empty string, then an empty array, then a null bitmap from
        // decodeByteArray. Text that is not base64 makes Base64.decode throw
        // IllegalArgumentException.
        byte[] image = Base64.decode(json.optString("map"), Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
        // Missing coordinates read as 0, so both points fall back to (0, 0).
        return new MapBean(json.optInt("map_status"), bitmap,
                new Point(json.optInt("robot_x"), json.optInt("robot_y")),
                new Point(json.optInt("charge_x"), json.optInt("charge_y")));
    }

    /** A door sensor's state ("robot_ctrled_dev_status") as the notification content type. */
    public static int contentTypeOf(JSONObject command) {
        // 0 when the key is absent.
        return command.optInt("robot_ctrled_dev_status");
    }

    /** Door sensor notice; the bundle gets the sensor's id ("deviceId") and name ("intent_str"). */
    public static int buildDoorMagnetNotify(DisplayNotifyMsg notify, String from, JSONObject json, Bundle bundle) {
        String door = json.optString("robot_ctrled_dev_nick_name");
        // The id is read as a long. The name may be empty, and then it appears empty in the notice
        // text.
        bundle.putLong("deviceId", json.optLong("robot_ctrled_dev_id"));
        bundle.putString("intent_str", door);
        // The content type is set before fill, which does not touch it.
        notify.setContentType(contentTypeOf(json));
        fill(notify, from, NotifyMsgType.NOTIFY_MSG_TYPE_DOORMAGNIC_NOTIFY.ordinal(),
                context().getString(R.string.h1_notify_door, door));
        return NotifyClass.NOTIFY_CLASS_DOORMAGNIC.ordinal();
    }

    /** Working-status or low-battery notice, by the message's "notify_class". */
    public static int buildRobotNotify(DisplayNotifyMsg notify, JSONObject json, String from) {
        // Without "notify_class", the working-status class is assumed.
        int notifyClass = json.optInt("notify_class", NotifyClass.NOTIFY_CLASS_WORKING_STATUS.ordinal());
        boolean lowPower = notifyClass == NotifyClass.NOTIFY_CLASS_LOW_POWER.ordinal();
        // Every class other than low power is shown with the working text and the lamp-status
        // type, but the received number is returned: a notify_class of 7 that is not low power
        // gives the working notice and returns 7.
        fill(notify, from, lowPower ? NotifyMsgType.NOTIFY_MSG_TYPE_LOW_POWER.ordinal()
                        : NotifyMsgType.NOTIFY_MSG_TYPE_LAMP_STATUS_CHANGE.ordinal(),
                context().getString(lowPower ? R.string.h1_notify_low_power : R.string.h1_notify_working));
        return notifyClass;
    }

    /**
     * Firmware notice. With "update_status" it reports an upgrade's end (content type = the
     * UpdateStatus ordinal), otherwise that an upgrade is available.
     */
    public static int buildUpdateNotify(String from, DisplayNotifyMsg notify, JSONObject json) {
        // has() separates the two cases, so an "update_status" of 0 still counts as a status
        // report.
        if (!json.has("update_status")) {
            // This branch leaves the content type unchanged.
            fill(notify, from, NotifyMsgType.NOTIFY_MSG_TYPE_UPDATE_AUTHORIZE.ordinal(),
                    context().getString(R.string.h1_notify_upgrade_request));
            return NotifyClass.NOTIFY_CLASS_UPGRADE_REQUEST.ordinal();
        }
        int status = json.optInt("update_status");
        notify.setContentType(status);
        // Only the success ordinal selects the success text; every other status, unknown numbers
        // included, shows the failure text.
        fill(notify, from, NotifyMsgType.NOTIFY_MSG_TYPE_UPDATE_AUTHORIZE.ordinal(), context().getString(
                status == UpdateStatus.UPDATE_STATUS_SUCCESS.ordinal() ? R.string.version_update_yes : R.string.version_update_no));
        return NotifyClass.NOTIFY_CLASS_UPGRADE_STATUS.ordinal();
    }

    /** New administrator ("admin_jid") notice. */
    public static int buildAdminChangeNotify(String from, DisplayNotifyMsg notify, JSONObject json) {
        // A missing "admin_jid" passes an empty string to the display-name lookup.
        fill(notify, from, NotifyMsgType.NOTIFY_MSG_TYPE_ADMIN_CHANGE.ordinal(), adminText(json));
        return NotifyClass.NOTIFY_CLASS_ADMIN.ordinal();
    }

    /** Malfunction notice; the error code ("robot_error") is the content type. */
    public static int buildErrorNotify(String from, DisplayNotifyMsg notify, JSONObject json) {
        // A missing code reads as 0, which becomes both the content type and the number in the
        // text, e.g. "label (0)".
        int error = json.optInt("robot_error");
        notify.setContentType(error);
        fill(notify, from, NotifyMsgType.NOTIFY_MSG_TYPE_ROBOT_MALFUNCTION_NOTIFY.ordinal(), errorText(error));
        return NotifyClass.NOTIFY_CLASS_ERROR.ordinal();
    }

    /**
     * Text of a stored notification of type msgType (a NotifyMsgType ordinal) from the robot
     * named name; its JSON command is the entry's "command" field.
     */
    public static String buildMessageText(String name, int msgType, JSONObject entry, NotifyMessage message) {
        JSONObject command;
        try {
            // A missing "command" gives an empty string, which JSONObject rejects. The catch then
            // uses an empty object, so the text falls back to empty names and error 0 instead of
            // failing.
            command = new JSONObject(entry.optString("command"));
        } catch (Exception e) {
            command = new JSONObject();
        }
        String text;
        // The branches match the texts of the build methods, except that the upgrade type always
        // gives the request text, even for a stored upgrade result. Unknown types get the generic
        // text.
        if (msgType == NotifyMsgType.NOTIFY_MSG_TYPE_DOORMAGNIC_NOTIFY.ordinal()) {
            text = context().getString(R.string.h1_notify_door, command.optString("robot_ctrled_dev_nick_name"));
        } else if (msgType == NotifyMsgType.NOTIFY_MSG_TYPE_ROBOT_MALFUNCTION_NOTIFY.ordinal()) {
            // Only the malfunction branch writes the content type on the message.
            message.setContentType(command.optInt("robot_error"));
            text = errorText(command.optInt("robot_error"));
        } else if (msgType == NotifyMsgType.NOTIFY_MSG_TYPE_ADMIN_CHANGE.ordinal()) {
            text = adminText(command);
        } else if (msgType == NotifyMsgType.NOTIFY_MSG_TYPE_LOW_POWER.ordinal()) {
            text = context().getString(R.string.h1_notify_low_power);
        } else if (msgType == NotifyMsgType.NOTIFY_MSG_TYPE_UPDATE_AUTHORIZE.ordinal()) {
            text = context().getString(R.string.h1_notify_upgrade_request);
        } else {
            text = context().getString(R.string.h1_notify_message);
        }
        // The robot's name is prefixed: a name of "Kitchen" gives "Kitchen: " followed by the
        // text.
        return name + ": " + text;
    }

    private static void fill(DisplayNotifyMsg notify, String from, int msgType, String text) {
        notify.setmJid(from);
        // The display name is derived from the sender's JID, and the time is taken at the moment
        // of filling, not from the message.
        notify.setmName(RobotUtil.getDisplayName(from));
        notify.setmMsgType(msgType);
        notify.setmMsg(text);
        notify.setmTime(DateUtil.now());
    }

    private static String adminText(JSONObject json) {
        return context().getString(R.string.admin_changed_to, RobotUtil.getDisplayName(json.optString("admin_jid")));
    }

    private static String errorText(int error) {
        // Joins the code to the localized error label: code 3 gives the label followed by " (3)".
        return MessageTextFactory.buildErrorText(error, context().getString(R.string.robot_status_error));
    }

    private static Context context() {
        return TApplication.getAppContext();
    }
}
