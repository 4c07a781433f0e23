/*
 * Static helpers for robots, contacts, schedules and settings. Most checks reduce a JID or thing
 * name to its account with account() and test it against the model groups through isModel or
 * modelOf. Many public methods are aliases that forward to one of these checks. Reported status
 * labels become numbers by matching RobotState and RobotCommand constants by name, and fill copies
 * AWS shadow sections into an AwsRobotStatus. The only stored state is the context kept by init;
 * the Wi-Fi passwords and shadow subscriptions live in other managers.
 */
package app.core.base.util;

import static app.protocol.RobotModel.*;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Patterns;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.BaseActivity;
import com.soltavan.roundball.activity.simple.BedsideLampActivity;
import com.soltavan.roundball.activity.simple.ECRobotActivity;
import com.soltavan.roundball.activity.simple.GyroH320Activity;
import com.soltavan.roundball.activity.simple.GyroM178Activity;
import com.soltavan.roundball.activity.simple.LampRobotActivity;
import com.soltavan.roundball.activity.simple.PBRobotActivity;
import com.soltavan.roundball.activity.simple.SRobotCtrlActivity;
import com.soltavan.roundball.activity.simple.STBoxActivity2;
import com.soltavan.roundball.activity.simple.gyro.TabQT360wActivity;
import com.soltavan.roundball.activity.simple.gyro.TemperaRobotActivity;
import com.soltavan.roundball.activity.simple.gyro.ThermostatActivity;
import com.soltavan.roundball.activity.socket.SocketMainActivity;
import com.soltavan.roundball.configs.TApplication;
import com.soltavan.roundball.model.Contact;
import com.soltavan.roundball.model.ContactAndDeviceForRobot;
import com.soltavan.roundball.model.ContactStruct;
import com.soltavan.roundball.model.GyroBean;
import com.soltavan.roundball.model.RobotInfo;
import com.soltavan.roundball.model.RobotStatus;
import com.soltavan.roundball.model.awsInfo.AwsRobotStatus;
import com.soltavan.roundball.xmpp.packet.XmppPacketFactory;

import app.aws.AwsServiceManager;
import app.chat.storage.StorageManager;
import app.core.base.model.WifiType;
import app.protocol.CleanStatus;
import app.protocol.RobotCommand;
import app.protocol.RobotModel;
import app.protocol.RobotState;
import app.protocol.UserRight;
import app.util.AwsStatusManager;
import lib.common.base.util.AppUtils;

import org.jivesoftware.smackx.packet.VCard;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Static robot and contact helpers. A device is recognised by the RobotModel prefix its name
 * (thing name, or the account part of its JID) starts with, in any letter case. Working, fan and
 * error labels are the RobotState labels the devices report; their numbers are the codes of the
 * RobotCommand constants of the same name. Contact status 500 is online and 100 offline.
 */
public final class RobotUtil {

    /**
     * Thresholds: isOnline uses >= 500, isDisconnected uses <= 100, and isSyncing covers the codes
     * strictly between them.
     */
    private static final int STATUS_OFFLINE = 100;
    private static final int STATUS_ONLINE = 500;

    /** Older XMPP robots with a camera: video chat instead of a device screen. */
    private static final RobotModel[] CAMERA = {ROBOT_2016, ROBOT_YB_R162, ROBOT_YX_, ROBOT_OMY_J8,
            ROBOT_XCJ_J8, ROBOT_FR_810, ROBOT_WOTN_Y320B, ROBOT_HXS_C1, ROBOT_HXS_C2, ROBOT_YB_R163,
            ROBOT_YB_RAV00, ROBOT_YB_RWI00, ROBOT_X_MAMORU, ROBOT_NO};
    /** Camera robots with door-sensor pairing and remote upgrade. */
    private static final RobotModel[] HXS_CAMERA = {ROBOT_HXS_C1, ROBOT_HXS_C2};
    /**
     * The model groups drive both the type checks and getDetailIntent. A model can be in more than
     * one group (ROBOT_BY_T is also among THERMOSTATS), and then the first check that matches
     * wins.
     */
    private static final RobotModel[] LAMPS = {ROBOT_LAMP_BR, ROBOT_BED_LAMP};
    private static final RobotModel[] SOCKETS = {ROBOT_SOCK_BR, ROBOT_SOCK_C85, ROBOT_SOCKET_PW};
    private static final RobotModel[] THERMOSTATS = {ROBOT_TEMPERA_CONTROLLER, ROBOT_TEMPERA_BY, ROBOT_BY_T};
    private static final RobotModel[] STBOXES = {ROBOT_STBOX, ROBOT_STBOX_HTC, ROBOT_STBOX_ALL};
    /**
     * Together with GYRO_M178 and QT360 these make up isPathRobot and pick the gyro screens in
     * getDetailIntent.
     */
    private static final RobotModel[] GYRO_H320 = {ROBOT_WOTN_H320, ROBOT_TY_X500, ROBOT_EXVAC_660,
            ROBOT_HG_X500, ROBOT_HG_T500, Robot_SW_M9, ROBOT_ROMASS_X500, ROBOT_ROB_VACUUM8, ROBOT_DROBOT_D400};
    private static final RobotModel[] GYRO_M178 = {ROBOT_AIROB_M178, ROBOT_VLGO_M168, ROBOT_DIHUI_M188,
            ROBOT_AIGE_M198, ROBOT_AIBOT_M};
    private static final RobotModel[] QT360 = {ROBOT_TAB_QT360W, ROBOT_FR_M1};
    /** Old simple robots that need a firmware update before they can be used. */
    private static final RobotModel[] OLD_SIMPLE = {ROBOT_HXS_T370, ROBOT_WOTN_J340P};
    /** Models BootActivity has a guide for. */
    private static final RobotModel[] BOOT = {ROBOT_ZOHO_Q6, ROBOT_TAB_QT710, ROBOT_TAB_QT560,
            ROBOT_TAB_QT550, ROBOT_FR_T02, ROBOT_WOTN_H330, ROBOT_PUREATIC_V5, ROBOT_AIROB_M178,
            ROBOT_VLGO_M168, ROBOT_DIHUI_M188, ROBOT_AIGE_M198, ROBOT_AIBOT_M, ROBOT_SW_R9, ROBOT_HXS_T360,
            ROBOT_X_MAMORU, ROBOT_HXS_G1, ROBOT_HRL_B7, ROBOT_HXS_C3, ROBOT_WOTN_C340, ROBOT_JL_SRA07,
            ROBOT_TAB_QT360W, ROBOT_TAB_T360, ROBOT_CLYMEN_Q9, ROBOT_CLYMEN_Q8, ROBOT_SP_8000, ROBOT_FR_M1,
            ROBOT_DROBOT_D400, ROBOT_JM_X1, ROBOT_TEMPERA_CONTROLLER, ROBOT_BY_T, ROBOT_TEMPERA_BY,
            ROBOT_XJH_009C, ROBOT_TY_X500, ROBOT_HG_X500, ROBOT_HG_T500, ROBOT_EXVAC_660, ROBOT_HX_X505,
            ROBOT_ROMASS_X500, ROBOT_ROB_VACUUM8, ROBOT_LAMP_BR, ROBOT_BED_LAMP, ROBOT_SOCK_BR,
            ROBOT_SOCK_C85, ROBOT_SOCKET_PW};

    /**
     * The application context from init(), so no Activity is held. While it is null, context()
     * falls back to TApplication's context.
     */
    private static Context context;

    private RobotUtil() {
    }

    /** Keeps the application context for the helpers that take none. */
    public static void init(Activity activity) {
        context = activity.getApplicationContext();
    }

    private static Context context() {
        return context != null ? context : TApplication.getAppContext();
    }

    // ---- names and JIDs ----

    /** Account part of a JID ("a@host/res" gives "a"); a name without "@" is kept whole. */
    private static String account(String jid) {
        if (jid == null) {
            return "";
        }
        int at = jid.indexOf('@');
        int slash = jid.indexOf('/');
        // '@' takes precedence over '/': "ab-1@host/res" gives "ab-1", "ab-1/x" gives "ab-1", and
        // a name with neither is returned whole; null gives "".
        int end = at >= 0 ? at : slash >= 0 ? slash : jid.length();
        return jid.substring(0, end);
    }

    private static String bare(String jid) {
        if (jid == null) {
            return "";
        }
        int slash = jid.indexOf('/');
        // Drops the resource and lowercases with a fixed locale, so "Ab@Host/r" and "ab@host"
        // compare equal in isSameJid; null gives "".
        return (slash >= 0 ? jid.substring(0, slash) : jid).toLowerCase(Locale.US);
    }

    public static boolean isBlank(String s) {
        // Whitespace-only counts as blank: "  " is blank, " a " is not.
        return s == null || s.trim().length() == 0;
    }

    public static boolean isValid(String s) {
        return !isBlank(s);
    }

    public static boolean isEmail(String s) {
        return s != null && Patterns.EMAIL_ADDRESS.matcher(s).matches();
    }

    public static boolean isPhoneNumber(String s) {
        // An optional leading '+' and then 5 to 20 digits, nothing else: "+12345" passes, while
        // "123-456" and "1234" fail.
        return s != null && s.matches("\\+?\\d{5,20}");
    }

    public static boolean isValidJid(String jid) {
        // '@' must appear after the first character, so "@host" is rejected while "a@" is
        // accepted.
        return jid != null && jid.indexOf('@') > 0;
    }

    public static String jidToAccount(String jid) {
        return account(jid);
    }

    public static String getAccountFromJid(String jid) {
        return account(jid);
    }

    /** The account, whose "-"-separated first part is the area (same form as the server address). */
    public static String getRegionCode(String jid) {
        return account(jid);
    }

    public static boolean isSameJid(String a, String b) {
        // Compares bare JIDs: same account and host, with any resource and any case.
        return a != null && b != null && bare(a).equals(bare(b));
    }

    public static boolean isSameRobot(String a, String b) {
        // Compares accounts only, ignoring case and host: "R1@a/x" and "r1@b" are the same robot
        // but not the same JID.
        return a != null && b != null && account(a).equalsIgnoreCase(account(b));
    }

    public static boolean isSameDevice(String a, String b) {
        return isSameRobot(a, b);
    }

    public static boolean matchesRobot(String a, String b) {
        return isSameRobot(a, b);
    }

    /** Phone number shown for an account: the part after the area prefix. */
    private static String phone(String jid) {
        String acc = account(jid);
        int dash = acc.lastIndexOf('-');
        // Text after the last '-': "ab-12345@h" gives "12345"; an account without '-' is returned
        // whole.
        return dash >= 0 ? acc.substring(dash + 1) : acc;
    }

    public static String formatName(String name) {
        // Only names containing '@' are shortened; anything else, null included, comes back
        // unchanged.
        return name != null && name.indexOf('@') >= 0 ? account(name) : name;
    }

    public static String formatLabel(String name) {
        return name != null && name.indexOf('@') >= 0 ? phone(name) : name;
    }

    /** Resource part of a full JID, which robots fill with their version; "" without one. */
    public static String formatVersion(String from) {
        int slash = from == null ? -1 : from.indexOf('/');
        // Null or no '/' gives ""; "r@h/1.2" gives "1.2".
        return slash >= 0 ? from.substring(slash + 1) : "";
    }

    private static String firstNonBlank(String... values) {
        for (String v : values) {
            if (!isBlank(v)) {
                return v;
            }
        }
        // When every value is blank or none is given, the result is "", never null.
        return "";
    }

    /** Nickname, then name, then account. */
    public static String getContactName(Contact c) {
        // Falls back to the account only when both names are blank; a null contact gives "".
        return c == null ? "" : firstNonBlank(c.getmNickName(), c.getName(), account(c.getJID()));
    }

    public static String getDisplayName(Contact c) {
        return getContactName(c);
    }

    /** Nickname or name; the account only when withAccount is true. */
    public static String getDisplayName(Contact c, boolean withAccount) {
        if (c == null) {
            return "";
        }
        return firstNonBlank(c.getmNickName(), c.getName(), withAccount ? account(c.getJID()) : "");
    }

    public static String getDisplayName(RobotInfo robot) {
        // A robot with a contact uses the contact's names. One without a contact shows its thing
        // name, or "" when that is blank.
        return robot == null ? "" : robot.getContact() != null ? getContactName(robot.getContact())
                : firstNonBlank(robot.getThing_Name());
    }

    public static String getDisplayName(ContactAndDeviceForRobot member) {
        // member must not be null; unlike the Contact overloads there is no null check.
        return firstNonBlank(member.getmNickName(), account(member.getmUserJid()));
    }

    /** Name stored for the JID in the current user's contacts, else its account. */
    public static String getDisplayName(String jid) {
        // Looks up the name under the current server address and the bare, lowercased JID.
        return StorageManager.getInstance(context())
                .getContactInfo(TApplication.getServerAddress(), bare(jid));
    }

    public static String getNickName(Contact c) {
        return getContactName(c);
    }

    public static String getNickname(Contact c) {
        return getContactName(c);
    }

    public static String getPhone(Contact c) {
        return c == null ? "" : phone(c.getJID());
    }

    public static String getPhone(ContactAndDeviceForRobot member) {
        return phone(member.getmUserJid());
    }

    public static String getPhoneNumber(Contact c) {
        return getPhone(c);
    }

    public static String getInfo(ContactStruct c) {
        return firstNonBlank(c.getmNickName(), c.getmUserName(), account(c.getmUserJid()));
    }

    public static String getDefaultInfo(String jid) {
        return account(jid);
    }

    /** Sender name for a notification: the stored info, else the account. */
    public static String createNotifyMsg(String jid, String info) {
        return isBlank(info) ? account(jid) : info;
    }

    public static String getRobotName(RobotInfo robot) {
        return getDisplayName(robot);
    }

    public static String getRobotName(RobotInfo robot, Context context) {
        return getDisplayName(robot);
    }

    public static String getTitle(RobotInfo robot, Context context) {
        return getDisplayName(robot);
    }

    public static String getStatusTitle(RobotInfo robot, Context context) {
        return getDisplayName(robot);
    }

    private static String robotName(RobotInfo robot) {
        // The contact's JID when the robot has a contact, otherwise its thing name; every model
        // check on a RobotInfo goes through this.
        return robot.getContact() != null ? robot.getContact().getJID() : robot.getThing_Name();
    }

    public static String getRobotNumber(RobotInfo robot) {
        return account(robotName(robot));
    }

    public static String getRobotId(RobotInfo robot) {
        return getRobotNumber(robot);
    }

    public static String getDisplayId(RobotInfo robot) {
        return getRobotNumber(robot);
    }

    public static String getVersion(RobotInfo robot) {
        // Tries the firmware version, then the software version, then the resource part of the
        // status sender's address; gives "" when all are blank.
        return firstNonBlank(robot.getFirmware_version(), robot.getSoltavan_software_version(),
                robot.getmRobotStatus() != null ? formatVersion(robot.getmRobotStatus().getFrom()) : "");
    }

    /** A shown version means the robot firmware answers version queries (and remote delete). */
    public static boolean isNameMatched(String version, String jid) {
        // True only for a non-blank version on the JID of a known model.
        return !isBlank(version) && isRobotJid(jid);
    }

    public static String getLanguage() {
        return context().getString(R.string.language);
    }

    /** Type of the device for its MQTT topic: its model prefix without the trailing "-". */
    public static String getDeviceId(String jid) {
        // Uses the first model whose prefix starts the account; the account of no known model is
        // returned as it is.
        RobotModel model = modelOf(jid);
        if (model == null) {
            return account(jid);
        }
        String p = model.prefix;
        // With a prefix "xy-" the result is "xy"; a prefix without the trailing dash is used
        // whole.
        return p.endsWith("-") ? p.substring(0, p.length() - 1) : p;
    }

    public static String getVoiceTopic(String jid) {
        return getDeviceId(jid);
    }

    public static String getOwner(String jid) {
        return getDeviceId(jid);
    }

    // ---- models ----

    private static RobotModel modelOf(String name) {
        // The account is lowercased with Locale.US, so only lowercase prefixes can ever match.
        // Models are tried in declaration order and the first prefix that starts the account wins,
        // which matters when one prefix begins another.
        String acc = account(name).toLowerCase(Locale.US);
        for (RobotModel m : RobotModel.values()) {
            if (acc.startsWith(m.prefix)) {
                return m;
            }
        }
        return null;
    }

    /** True when the name starts with the prefix of one of the models. */
    public static boolean isModel(String name, RobotModel... models) {
        if (name == null) {
            return false;
        }
        // The same lowercased-account test as modelOf, but only against the given models; an empty
        // list gives false.
        String acc = account(name).toLowerCase(Locale.US);
        for (RobotModel m : models) {
            if (acc.startsWith(m.prefix)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAnyModel(String name, RobotModel... models) {
        return isModel(name, models);
    }

    public static boolean matchesModel(String name, RobotModel... models) {
        return isModel(name, models);
    }

    public static boolean isRobotModel(String name, RobotModel... models) {
        return isModel(name, models);
    }

    public static boolean isModelOf(String name, RobotModel... models) {
        return isModel(name, models);
    }

    public static boolean isSupportedModel(String name, RobotModel... models) {
        return isModel(name, models);
    }

    public static boolean isRobotOfType(String name, RobotModel... models) {
        return isModel(name, models);
    }

    /** Any known model: robot accounts are named after their model. */
    public static boolean isRobotJid(String jid) {
        // Any name starting with a known prefix counts, with or without a host part.
        return modelOf(jid) != null;
    }

    public static boolean isRobotAccount(String jid) {
        return isRobotJid(jid);
    }

    public static boolean isRobot(String jid) {
        return isRobotJid(jid);
    }

    /** True while a test monkey drives the app (no automatic login then). */
    public static boolean isRobot(Activity activity) {
        // The activity is not read; the result depends only on whether the user is a test monkey.
        return ActivityManager.isUserAMonkey();
    }

    public static boolean isCameraRobot(Contact c) {
        return c != null && isModel(c.getJID(), CAMERA);
    }

    public static boolean isRtcRobot(String jid) {
        return isModel(jid, CAMERA);
    }

    public static boolean isXmppRobot(String jid) {
        return isModel(jid, CAMERA);
    }

    /** Cloud (AWS IoT) device: every known model except the XMPP camera robots. */
    public static boolean isAwsRobot(String jid) {
        // Known model and not in CAMERA; a name of no known model is neither an AWS nor a camera
        // robot.
        return isRobotJid(jid) && !isModel(jid, CAMERA);
    }

    public static boolean isAwsDevice(String jid) {
        return isAwsRobot(jid);
    }

    public static boolean isCloudThing(String id) {
        return isAwsRobot(id);
    }

    public static boolean isSimpleRobot(String jid) {
        return isAwsRobot(jid);
    }

    public static boolean isSimpleWifi(String thingName) {
        return isAwsRobot(thingName);
    }

    public static boolean isWifiRobot(String jid) {
        return isAwsRobot(jid);
    }

    /** Devices on the local network (configured through their own access point). */
    public static boolean isLanRobot(String jid) {
        return isSmartApRobot(jid);
    }

    /** Map robots reached only through the cloud. */
    public static boolean isRemoteRobot(String jid) {
        return isPathRobot(jid);
    }

    /** A bare thing name, not bound to an XMPP account. */
    public static boolean isUnbound(String jid) {
        // Null gives false; any string without '@' counts, even one of no known model.
        return jid != null && jid.indexOf('@') < 0;
    }

    public static boolean isLegacyRobot(String jid) {
        // The CAMERA models minus HXS_CAMERA and ROBOT_X_MAMORU.
        return isModel(jid, CAMERA) && !isModel(jid, HXS_CAMERA) && !isModel(jid, ROBOT_X_MAMORU);
    }

    public static boolean isUpgradable(String jid) {
        return isModel(jid, HXS_CAMERA);
    }

    public static boolean hasCheckFeature(String jid) {
        return isModel(jid, HXS_CAMERA);
    }

    public static boolean supportsDeployAdmin(String jid) {
        return isModel(jid, ROBOT_HXS_C1);
    }

    public static boolean isLamp(String name) {
        return isModel(name, LAMPS);
    }

    public static boolean isLampDevice(String name) {
        return isLamp(name);
    }

    public static boolean isSocket(String name) {
        return isModel(name, SOCKETS);
    }

    public static boolean isSwitch(String name) {
        return isSocket(name);
    }

    public static boolean isPbRobot(String name) {
        return isSocket(name);
    }

    public static boolean isThermostat(String name) {
        return isModel(name, THERMOSTATS);
    }

    public static boolean isHeater(String name) {
        return isThermostat(name);
    }

    /** Robots that report a cleaning track (gyro map). */
    public static boolean isPathRobot(String name) {
        return isModel(name, GYRO_H320) || isModel(name, GYRO_M178) || isModel(name, QT360);
    }

    /** Mains devices (lamps, sockets, thermostats, set-top boxes) with a Wi-Fi module of their own. */
    public static boolean isSmartApRobot(String jid) {
        // Membership in any of four groups. These devices also count as having no battery and as
        // needing an admin.
        return isModel(jid, LAMPS) || isModel(jid, SOCKETS) || isModel(jid, THERMOSTATS) || isModel(jid, STBOXES);
    }

    public static boolean isSmartRobot(String jid) {
        return isSmartApRobot(jid);
    }

    public static boolean isNewRobot(String jid) {
        return isSmartApRobot(jid);
    }

    /** Devices whose access point takes the setwifi command at 192.168.4.1. */
    public static boolean isApMode(String jid) {
        return isSmartApRobot(jid);
    }

    public static boolean isSetWifiDevice(String jid) {
        return isSmartApRobot(jid);
    }

    public static boolean isBoot2Device(String jid) {
        return isSmartApRobot(jid);
    }

    /** Plugs: boot and deploy guide 9 (barcode type 1). */
    public static boolean isBoot9Device(String jid) {
        return isSocket(jid);
    }

    public static boolean isGuide9Robot(String jid) {
        return isSocket(jid);
    }

    /** Lamps: boot and deploy guide 8 (barcode type 2). */
    public static boolean isBoot8Device(String jid) {
        return isLamp(jid);
    }

    public static boolean isGuide8Robot(String jid) {
        return isLamp(jid);
    }

    public static boolean isType0Number(String no) {
        // Type numbers split the known models three ways: 1 is sockets, 2 is lamps, 0 is every
        // other known model. A name of no known model is none of the three.
        return isRobotJid(no) && !isSocket(no) && !isLamp(no);
    }

    public static boolean isType1Number(String no) {
        return isSocket(no);
    }

    public static boolean isType2Number(String no) {
        return isLamp(no);
    }

    public static boolean isHxsCode(String code) {
        // Tests a literal "hxs-" at the start in any case; there is no account extraction or model
        // lookup, so the whole string is tested.
        return code != null && code.toLowerCase(Locale.US).startsWith("hxs-");
    }

    /** A code starting with the prefix of a model BootActivity has a guide for. */
    public static boolean isBootModelCode(String code) {
        // Checks only the BOOT models. The account is taken first, so "ab-1@host" is tested as
        // "ab-1".
        return isModel(code, BOOT);
    }

    public static boolean isBootRobotJid(String jid) {
        return isBootModelCode(jid);
    }

    /** A bare type code: a boot model's prefix, with or without its trailing "-". */
    public static boolean isBootTypeCode(String code) {
        if (code == null) {
            return false;
        }
        String c = code.trim().toLowerCase(Locale.US);
        for (RobotModel m : BOOT) {
            // Compares the trimmed, lowercased code itself, not its account. With a prefix "xy-",
            // both "XY" and " xy- " match, while "xy-1" does not.
            if (c.equals(m.prefix) || (c + "-").equals(m.prefix)) {
                return true;
            }
        }
        return false;
    }

    /** A boot model's prefix followed by a serial of letters and digits. */
    public static boolean isBootSerialCode(String code) {
        if (code == null) {
            return false;
        }
        String c = code.trim().toLowerCase(Locale.US);
        for (RobotModel m : BOOT) {
            // At least one letter or digit must follow the prefix. With a prefix "xy-", "xy-a1"
            // matches, while "xy-" and "xy-a_1" do not.
            if (c.startsWith(m.prefix) && c.substring(m.prefix.length()).matches("[a-z0-9]+")) {
                return true;
            }
        }
        return false;
    }

    /**
     * HXS C1 robots that reported a version have firmware that reads its Wi-Fi from a QR code
     * (and have been on a network before).
     */
    public static boolean isOverVersion(String jid, String version) {
        // A blank version means none was reported, so such a robot counts as not over the version.
        return isModel(jid, ROBOT_HXS_C1) && !isBlank(version);
    }

    public static boolean isDeployed(String jid, String version) {
        return isOverVersion(jid, version);
    }

    public static boolean needsUpdate(String jid) {
        return isModel(jid, OLD_SIMPLE);
    }

    /** Mains devices can only be used once an admin has set them up. */
    public static boolean needsAdmin(String jid) {
        return isSmartApRobot(jid);
    }

    public static boolean hasBattery(String jid) {
        // Known models outside the mains groups; unknown names have no battery.
        return isRobotJid(jid) && !isSmartApRobot(jid);
    }

    public static boolean hidesLogo(String name) {
        return isModel(name, STBOXES) || isSocket(name);
    }

    /** Switch devices have no colour row under the divider. */
    public static boolean isDividerHidden(String jid) {
        return isSocket(jid);
    }

    public static boolean supportsBespoke(String jid) {
        // The RobotInfo overload also requires the user to hold the admin right.
        return isLamp(jid) || isSocket(jid) || isModel(jid, ROBOT_ROB_VACUUM8);
    }

    public static boolean supportsBespoke(RobotInfo robot) {
        return isAdmin(robot) && supportsBespoke(robotName(robot));
    }

    public static boolean supportsStatusSync(String thingName) {
        return isThermostat(thingName);
    }

    /** Multi-step pairing: the device sends several pair notices. */
    public static boolean isPairing(String thingName) {
        return isSmartApRobot(thingName);
    }

    /**
     * Device screen for the model; cleaning robots without a map get SRobotCtrlActivity.
     */
    public static Intent getDetailIntent(Context ctx, String jid) {
        Class<?> screen;
        // Single models are checked before their groups. ROBOT_BY_T is also in THERMOSTATS and
        // must reach TemperaRobotActivity before the isThermostat branch; each socket model has a
        // screen of its own.
        if (isModel(jid, ROBOT_BED_LAMP)) {
            screen = BedsideLampActivity.class;
        } else if (isModel(jid, ROBOT_LAMP_BR)) {
            screen = LampRobotActivity.class;
        } else if (isModel(jid, ROBOT_SOCKET_PW)) {
            screen = SocketMainActivity.class;
        } else if (isModel(jid, ROBOT_SOCK_C85)) {
            screen = ECRobotActivity.class;
        } else if (isModel(jid, ROBOT_SOCK_BR)) {
            screen = PBRobotActivity.class;
        } else if (isModel(jid, ROBOT_BY_T)) {
            screen = TemperaRobotActivity.class;
        } else if (isThermostat(jid)) {
            screen = ThermostatActivity.class;
        } else if (isModel(jid, STBOXES)) {
            screen = STBoxActivity2.class;
        } else if (isModel(jid, GYRO_H320)) {
            screen = GyroH320Activity.class;
        } else if (isModel(jid, GYRO_M178)) {
            screen = GyroM178Activity.class;
        } else if (isModel(jid, QT360)) {
            screen = TabQT360wActivity.class;
        } else {
            // Every other name, of a known model or not, gets the generic control screen.
            screen = SRobotCtrlActivity.class;
        }
        return new Intent(ctx, screen);
    }

    public static Intent getControlIntent(Context ctx, String jid) {
        return getDetailIntent(ctx, jid);
    }

    /** Clean-mode label ids for the mode picker: auto, spot, edge, plan (and mop on JM X1). */
    public static int[] getCleanModes(String jid) {
        // Resource ids in picker order.
        int[] modes = {R.string.h1_mode_auto, R.string.h1_mode_spot, R.string.h1_mode_edge, R.string.plan_clean};
        if (isModel(jid, ROBOT_JM_X1)) {
            // copyOf pads the array to five entries with 0, and the mop label then fills the last
            // one.
            modes = Arrays.copyOf(modes, 5);
            modes[4] = R.string.h1_mode_mop;
        }
        return modes;
    }

    // ---- contacts and rights ----

    public static boolean isOnline(Contact c) {
        // A null contact counts as offline.
        return c != null && c.getStatus() >= STATUS_ONLINE;
    }

    public static boolean isOffline(Contact c) {
        return !isOnline(c);
    }

    public static boolean isUnavailable(Contact c) {
        return !isOnline(c);
    }

    public static boolean isConnected(Contact c) {
        return isOnline(c);
    }

    public static boolean isDisconnected(Contact c) {
        // Not the negation of isOnline: a status between 100 and 500 is neither online nor
        // disconnected.
        return c == null || c.getStatus() <= STATUS_OFFLINE;
    }

    /** Presence received but not available yet. */
    public static boolean isSyncing(Contact c) {
        return c != null && c.getStatus() > STATUS_OFFLINE && c.getStatus() < STATUS_ONLINE;
    }

    /** The contact removed the subscription. */
    public static boolean isBlocked(Contact c) {
        return c != null && c.getRelationType() == Contact.RELATION_REMOVE;
    }

    public static boolean isBlockedContact(Contact c) {
        return isBlocked(c);
    }

    public static boolean isDisabled(Contact c) {
        return isBlocked(c);
    }

    /** Subscription asked for or granted one way only. */
    public static boolean isPendingContact(Contact c) {
        return c != null && (c.getRelationType() == Contact.RELATION_TO || c.getRelationType() == Contact.RELATION_FROM);
    }

    /** Mutual subscription (or a cloud thing, which has none): the user's own, not shared in. */
    public static boolean isContactOwner(Contact c) {
        // A bare thing name has no subscription, so it counts as owned. A pending or removed
        // subscription does not.
        return c != null && (isUnbound(c.getJID()) || c.getRelationType() == Contact.RELATION_BOTH);
    }

    public static boolean isOwner(Contact c) {
        return isContactOwner(c);
    }

    public static boolean isAdmin(Contact c) {
        return isContactOwner(c);
    }

    public static boolean isShared(Contact c) {
        return !isContactOwner(c);
    }

    /** The user holds the admin right on the robot. */
    public static boolean isAdmin(RobotInfo robot) {
        // Compares the stored right with the enum ordinal, so the stored int depends on
        // UserRight's declaration order.
        return robot != null && robot.getUserRight() == UserRight.CTL_ADMIN.ordinal();
    }

    public static boolean isOwner(RobotInfo robot) {
        return isAdmin(robot);
    }

    public static boolean isRobotOwner(RobotInfo robot) {
        return isAdmin(robot);
    }

    public static boolean isControllable(RobotInfo robot) {
        return isAdmin(robot);
    }

    /** New RTC robots coming online are told that the app uses RTC. */
    public static boolean needsEnabledRtcMessage(Contact c) {
        // isOnline(null) is false, so getJID is never called on a null contact.
        return isOnline(c) && isRtcRobot(c.getJID());
    }

    /** Other robots coming online are told that it does not. */
    public static boolean needsDisabledRtcMessage(Contact c) {
        return isOnline(c) && !isRtcRobot(c.getJID()) && isRobotJid(c.getJID());
    }

    // ---- working status ----

    private static RobotState stateOf(String label) {
        // A blank label maps to no state; matching is exact and case-sensitive.
        if (isBlank(label)) {
            return null;
        }
        RobotState found = null;
        for (RobotState s : RobotState.values()) {
            // "Standby" and "NoDustBox" are shared: the working-status / first error constant wins.
            if (s.label.equals(label) && (found == null || s.name().startsWith("ROBOT_WORK_STATUS"))) {
                found = s;
            }
        }
        return found;
    }

    /** Code of the RobotCommand named like the state with this label; -1 when there is none. */
    private static int codeOf(String label) {
        RobotState s = stateOf(label);
        if (s != null) {
            for (RobotCommand c : RobotCommand.values()) {
                // Pairs the two enums by constant name, so a state with no command of the same
                // name gives -1.
                if (c.name().equals(s.name())) {
                    return c.code;
                }
            }
        }
        return -1;
    }

    /** Working, or running one of the clean modes. */
    public static boolean isWorkingStatus(int code) {
        // Negative codes, including the -1 for an unknown label, never count as working.
        if (code < 0) {
            return false;
        }
        for (RobotCommand c : RobotCommand.values()) {
            // Every command with this code is tested; the code counts if any of them is WORKING,
            // VACUUM or a ROBOT_CTRL_MODE_ constant.
            if (c.code == code && (c == RobotCommand.ROBOT_WORK_STATUS_WORKING
                    || c.name().startsWith("ROBOT_CTRL_MODE_") || c == RobotCommand.ROBOT_CTRL_VACUUM)) {
                return true;
            }
        }
        return false;
    }

    /** Cleaning or on the way back to the dock. */
    public static boolean isActive(int code) {
        // The go-to-dock code is added to the working codes.
        return isWorkingStatus(code) || code == RobotCommand.ROBOT_WORK_STATUS_GO_CHARGE.code;
    }

    private static boolean isChargingCode(int code) {
        return code == RobotCommand.ROBOT_WORK_STATUS_CHARGING.code
                || code == RobotCommand.ROBOT_WORK_STATUS_CHARGING_3.code
                || code == RobotCommand.ROBOT_WORK_STATUS_CHARGING2.code;
    }

    /** Status code of a robot without a map: CleanStatus ordinals for error and charging. */
    public static int toRobotStatus(int code) {
        // The error code and each of the three charging codes map to CleanStatus ordinals; every
        // other code passes through unchanged.
        if (code == RobotCommand.ROBOT_WORK_STATUS_ERROR.code) {
            return CleanStatus.ROBOT_WORKING_CLEAN_STATUS_ERROR.ordinal();
        }
        if (isChargingCode(code)) {
            return CleanStatus.ROBOT_WORKING_CLEAN_STATUS_CHARING.ordinal();
        }
        return code;
    }

    /**
     * Takes a reported working-status label: any clean mode counts as working for the status,
     * while the path status keeps the exact code.
     */
    public static void applyWorkingStatus(RobotInfo robot, String label) {
        RobotStatus status = robot.getmRobotStatus();
        if (status == null) {
            // A robot without a status gets a new one attached, so later reads see these values.
            status = new RobotStatus();
            robot.setmRobotStatus(status);
        }
        int code = codeOf(label);
        robot.setWorking_status_str(label);
        status.setRobotPathStatus(code);
        // The path status keeps the exact code, while the status collapses clean modes to WORKING.
        // A clean-mode label stores that mode's code in the path status and WORKING's code in the
        // status; an unknown label stores -1 in both.
        status.setRobotStatus(isWorkingStatus(code) ? RobotCommand.ROBOT_WORK_STATUS_WORKING.code : code);
    }

    public static void updateWorkingStatus(RobotInfo robot, String label) {
        applyWorkingStatus(robot, label);
    }

    public static boolean isCharging(RobotInfo robot) {
        // False while the robot has no status yet.
        return robot.getmRobotStatus() != null && isChargingCode(robot.getmRobotStatus().getRobotStatus());
    }

    /** Fan speed code from its label (Normal, Strong, Pause, Quite, Low, High). */
    public static int parseFanLevel(String label) {
        return codeOf(label);
    }

    public static int parseFanStatus(String label) {
        return codeOf(label);
    }

    /**
     * Error number from the reported label: the number in the constant name for the 600xx
     * errors, else the place among the error constants (NoError is 0). A numeric text is taken
     * as it is.
     */
    public static int parseErrorCode(String label) {
        if (isBlank(label)) {
            return 0;
        }
        // A purely numeric label is returned as its number: "17" gives 17.
        if (label.matches("\\d+")) {
            return Integer.parseInt(label);
        }
        int index = 0;
        for (RobotState s : RobotState.values()) {
            // index counts only constants whose names contain the upper-case "ERROR", in
            // declaration order.
            if (!s.name().contains("ERROR")) {
                continue;
            }
            if (s.label.equals(label)) {
                // All digits of the constant name are joined. A five-digit result such as 60012 is
                // returned; any other digit count falls back to the running index.
                String n = s.name().replaceAll("\\D", "");
                return n.length() == 5 ? Integer.parseInt(n) : index;
            }
            index++;
        }
        // An unmatched label gives 0, the same as a blank one.
        return 0;
    }

    /** Door-sensor content types are their own category (2 = alarm, which can be answered). */
    public static int getMessageCategory(int contentType) {
        return contentType;
    }

    public static String getStateText(RobotInfo robot, Context ctx) {
        // Checked first; isOffline is true for a null contact, so a robot without one shows the
        // offline text.
        if (isOffline(robot.getContact())) {
            return ctx.getString(R.string.h1_state_offline);
        }
        RobotStatus status = robot.getmRobotStatus();
        String name = robotName(robot);
        // Mains devices show only power on or off, from the on_off flag; a missing status reads as
        // off.
        if (isSmartApRobot(name)) {
            return ctx.getString(status != null && status.isOn_off() ? R.string.power_on : R.string.power_off);
        }
        if (status == null) {
            return ctx.getString(R.string.h1_state_online);
        }
        int code = status.getRobotStatus();
        int text;
        // Working and clean-mode codes are tested first, then charging and the other states; any
        // unlisted code shows as online.
        if (isWorkingStatus(code)) {
            text = R.string.h1_state_working;
        } else if (isChargingCode(code)) {
            text = R.string.h1_state_charging;
        } else if (code == RobotCommand.ROBOT_WORK_STATUS_GO_CHARGE.code) {
            text = R.string.h1_state_go_charge;
        } else if (code == RobotCommand.ROBOT_WORK_STATUS_WORK_OVER.code) {
            text = R.string.h1_state_done;
        } else if (code == RobotCommand.ROBOT_WORK_STATUS_LOWPOWER.code) {
            text = R.string.h1_state_low_power;
        } else if (code == RobotCommand.ROBOT_WORK_STATUS_ERROR.code) {
            text = R.string.h1_state_error;
        } else {
            text = R.string.h1_state_online;
        }
        return ctx.getString(text);
    }

    public static int getBackgroundRes(RobotInfo robot) {
        // Returns a drawable id when offline and a colour id otherwise; the two ids are of
        // different resource types.
        return isOffline(robot.getContact()) ? R.drawable.gray_bg_rectangle : R.color.colorPrimary;
    }

    // ---- AWS shadow ----

    /**
     * Copies the keys present in a shadow state section (reported or desired) into status. The
     * shadow keeps the set temperature in half degrees and the sensor calibrations in tenths, as the
     * screens send them; "admin" names the user who paired the device, the signed-in user or not.
     */
    private static void fill(AwsRobotStatus s, JSONObject o) {
        // admin becomes true when the paired user's name equals the signed-in user's name,
        // ignoring case.
        if (o.has("admin")) s.setAdmin(o.optString("admin").equalsIgnoreCase(AppUtils.getUserName()));
        if (o.has("working_status")) {
            String label = o.optString("working_status");
            s.setWorking_status_str(label);
            // The label is kept and also converted to its command code; an unknown label stores
            // -1.
            s.setWorking_status(codeOf(label));
        }
        if (o.has("fan_status")) s.setFan_status(parseFanLevel(o.optString("fan_status")));
        if (o.has("error_info")) s.setError_info(parseErrorCode(o.optString("error_info")));
        // Each optX falls back to the field's current value, so a key absent from this section
        // leaves the field as it was.
        s.setBattery_level(o.optInt("battery_level", s.getBattery_level()));
        s.setSub_type(o.optString("sub_type", s.getSub_type()));
        s.setThing_nick_name(o.optString("thing_nick_name", s.getThing_nick_name()));
        // Lamps report their lamp state under working_status; other devices report it under
        // lamp_status.
        s.setLamp_status(o.optString(isLamp(s.getThing_Name()) ? "working_status" : "lamp_status", s.getLamp_status()));
        s.setRed_value(o.optInt("red_value", s.getRed_value()));
        s.setGreen_value(o.optInt("green_value", s.getGreen_value()));
        s.setBlue_value(o.optInt("blue_value", s.getBlue_value()));
        s.setWhite_value(o.optInt("white_value", s.getWhite_value()));
        s.setSock1_status(o.optString("sock1_status", s.getSock1_status()));
        s.setSock2_status(o.optString("sock2_status", s.getSock2_status()));
        s.setSock3_status(o.optString("sock3_status", s.getSock3_status()));
        s.setTemper_status(o.optString("temper_status", s.getTemper_status()));
        // The shadow holds half degrees, so 45 becomes 22.5. has() is checked first so that a
        // missing key keeps the old value instead of turning into NaN.
        s.setSet_tem(o.has("set_tem") ? o.optDouble("set_tem") / 2 : s.getSet_tem());
        s.setAir_tem(o.optDouble("air_tem", s.getAir_tem()));
        s.setFloor_tem(o.optDouble("floor_tem", s.getFloor_tem()));
        s.setControl_mode(o.optString("control_mode", s.getControl_mode()));
        s.setSafe_lock(o.optString("safe_lock", s.getSafe_lock()));
        s.setWorkmode(o.optString("workmode", s.getWorkmode()));
        s.setFreeze_protect(o.optString("freeze_protect", s.getFreeze_protect()));
        s.setOuter_sen_top(o.optDouble("outer_sen_top", s.getOuter_sen_top()));
        // Tenths: 15 becomes 1.5; the next line does the same for the outer sensor.
        s.setInter_sen_cal(o.has("inter_sen_cal") ? o.optDouble("inter_sen_cal") / 10 : s.getInter_sen_cal());
        s.setOuter_sen_cal(o.has("outer_sen_cal") ? o.optDouble("outer_sen_cal") / 10 : s.getOuter_sen_cal());
        s.setBgl(o.optString("bgl", s.getBgl()));
        s.setPoweron_state(o.optString("poweron_state", s.getPoweron_state()));
        s.setTotal_use_W_h(o.optInt("total_use_W_h", s.getTotal_use_W_h()));
        s.setTotal_save_W_h(o.optInt("total_save_W_h", s.getTotal_save_W_h()));
        s.setToday_use_W_h(o.optInt("today_use_W_h", s.getToday_use_W_h()));
        s.setToday_save_W_h(o.optInt("today_save_W_h", s.getToday_save_W_h()));
        s.setVoltage_V(o.optInt("voltage_V", s.getVoltage_V()));
        s.setCurrent_mA(o.optInt("current_mA", s.getCurrent_mA()));
        s.setPower_W(o.optInt("power_W", s.getPower_W()));
        s.setEnergy_info(o.optString("energy_info", s.getEnergy_info()));
        s.setMain_light_status(o.optString("main_light_status", s.getMain_light_status()));
        s.setRgb_light_status(o.optString("rgb_light_status", s.getRgb_light_status()));
        s.setNight_light_status(o.optString("night_light_status", s.getNight_light_status()));
        s.setRgb_mode(o.optString("rgb_mode", s.getRgb_mode()));
        s.setBed_red_value(o.optInt("bed_red_value", s.getBed_red_value()));
        s.setBed_greed_value(o.optInt("bed_greed_value", s.getBed_greed_value()));
        s.setBed_blue_value(o.optInt("bed_blue_value", s.getBed_blue_value()));
        s.setBed_brightness(o.optInt("bed_brightness", s.getBed_brightness()));
        s.setBed_saturation(o.optInt("bed_saturation", s.getBed_saturation()));
        s.setFirmware_version(o.optString("firmware_version", s.getFirmware_version()));
        s.setSoltavan_software_version(o.optString("soltavan_software_version", s.getSoltavan_software_version()));
        s.setVendor_software_version(o.optString("vendor_software_version", s.getVendor_software_version()));
        s.setVendor_firmware_version(o.optString("vendor_firmware_version", s.getVendor_firmware_version()));
        s.setVendor_system_version(o.optString("vendor_system_version", s.getVendor_system_version()));
        s.setCurrent_status_percentage(o.optInt("current_status_percentage", s.getCurrent_status_percentage()));
        s.setRobotX(o.optString("robot_x", s.getRobotX()));
        s.setRobotY(o.optString("robot_y", s.getRobotY()));
        s.setPointNum(o.optInt("point_num", s.getPointNum()));
        s.setCleanTime(o.optInt("clean_time", s.getCleanTime()));
    }

    public static void fillReportedStatus(AwsRobotStatus status, JSONObject reported) {
        // Both fill methods write the same fields, so whichever runs last wins. Calling
        // fillDesiredStatus after this one lets pending desired values show.
        fill(status, reported);
    }

    /** Values still waiting to be applied by the device are shown as requested. */
    public static void fillDesiredStatus(AwsRobotStatus status, JSONObject desired) {
        fill(status, desired);
    }

    /** Cleaning track from the base64 robot_x / robot_y of the shadow; null without one. */
    public static GyroBean toGyroBean(AwsRobotStatus status) {
        // Both coordinate strings and a positive point count are needed.
        if (status == null || isBlank(status.getRobotX()) || isBlank(status.getRobotY()) || status.getPointNum() <= 0) {
            return null;
        }
        try {
            byte[] x = Base64.decode(status.getRobotX(), Base64.DEFAULT);
            byte[] y = Base64.decode(status.getRobotY(), Base64.DEFAULT);
            // X and Y bytes must pair up one to one, so a length mismatch yields no track.
            if (x.length != y.length) {
                return null;
            }
            GyroBean bean = new GyroBean();
            bean.setPointX(x);
            bean.setPointY(y);
            bean.setTime(status.getCleanTime());
            // The point count is stored as reported, not checked against the length of the byte
            // arrays.
            bean.setPointNum(status.getPointNum());
            return bean;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static GyroBean parseGyroBean(AwsRobotStatus status) {
        return toGyroBean(status);
    }

    /** Listens to the thing's shadow updates (again after every reconnect). */
    public static void subscribe(String thingName) {
        if (isBlank(thingName)) {
            return;
        }
        AwsServiceManager manager = AwsServiceManager.getInstance();
        // Each name is listed once; this list is what gets subscribed again after a reconnect.
        if (!manager.getSubscribedThings().contains(thingName)) {
            manager.getSubscribedThings().add(thingName);
        }
        // AWS IoT publishes each shadow update to this topic with the previous and current state.
        // The topic is requested on every call, even for a name already listed.
        manager.subscribeTopic("$aws/things/" + thingName + "/shadow/update/documents");
    }

    public static void subscribeShadow(String thingName) {
        subscribe(thingName);
    }

    public static void refreshShadow(String thingName) {
        subscribe(thingName);
    }

    // ---- Wi-Fi ----

    private static int gateway(Context ctx) {
        WifiManager wifi = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo info = wifi == null ? null : wifi.getDhcpInfo();
        // 0 when there is no Wi-Fi service or no DHCP info, which matches neither robot address.
        return info == null ? 0 : info.gateway;
    }

    /** DhcpInfo keeps addresses little-endian: a.b.c.d is a | b << 8 | c << 16 | d << 24. */
    private static int ip(int a, int b, int c, int d) {
        return a | b << 8 | c << 16 | d << 24;
    }

    /** On a robot's own hotspot (its page is at 192.168.99.1). */
    public static boolean isRobotWifi(Activity activity) {
        return gateway(activity) == ip(192, 168, 99, 1);
    }

    /** On the access point of a device being set up (192.168.99.1 or 192.168.4.1). */
    public static boolean isRobotApConnected(Activity activity) {
        int g = gateway(activity);
        return g == ip(192, 168, 99, 1) || g == ip(192, 168, 4, 1);
    }

    public static boolean isRobotWifiConnected(Activity activity) {
        return isRobotApConnected(activity);
    }

    private static String wifiKey(String ssid) {
        // One stored password per SSID.
        return "wifi_pwd_" + ssid;
    }

    public static void saveWifi(String ssid, String password) {
        if (!isBlank(ssid)) {
            // Blank SSIDs are not stored; a password already saved for the SSID is overwritten.
            AwsStatusManager.getInstance().putString(wifiKey(ssid), password);
        }
    }

    public static void saveWifiCredentials(String ssid, String password) {
        saveWifi(ssid, password);
    }

    /** Writes the saved password of a secured network into the field, if there is one. */
    public static void fillWifi(String ssid, WifiType type, EditText edit) {
        // Open networks and blank SSIDs leave the field untouched.
        if (WifiType.NONE == type || isBlank(ssid)) {
            return;
        }
        String saved = AwsStatusManager.getInstance().getString(wifiKey(ssid), "");
        if (!TextUtils.isEmpty(saved)) {
            edit.setText(saved);
            // Puts the cursor after the last character.
            edit.setSelection(saved.length());
        }
    }

    public static void fillSavedPassword(String ssid, WifiType type, EditText edit) {
        fillWifi(ssid, type, edit);
    }

    /** Hint to join the robot's hotspot, named after the given SSID or else the robot. */
    public static void showWifiGuide(String jid, String ssid, Activity activity, ImageView icon, TextView text) {
        if (icon != null) {
            icon.setImageResource(R.drawable.img_robot_go_wifi3);
        }
        if (text != null) {
            // A blank SSID falls back to the upper-cased account: "ab-1@h" shows "AB-1".
            String name = isBlank(ssid) ? account(jid).toUpperCase(Locale.US) : ssid;
            // Replaces the fixed placeholder word in swConfig_hint3 with that name.
            text.setText(activity.getString(R.string.swConfig_hint3).replace("HAIER", name));
        }
    }

    /** Images named in html as a drawable id or name. */
    public static Html.ImageGetter getImageGetter(final Activity activity) {
        return new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                Resources res = activity.getResources();
                // A digits-only source is used as a resource id. Any other source is looked up as
                // a drawable name, and an unknown name gives id 0.
                int id = source.matches("\\d+") ? Integer.parseInt(source)
                        : res.getIdentifier(source, "drawable", activity.getPackageName());
                try {
                    Drawable d = res.getDrawable(id);
                    // Html needs bounds to lay out the image; the drawable's intrinsic size is
                    // used.
                    d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                    return d;
                } catch (Resources.NotFoundException e) {
                    // An id that resolves to nothing, 0 included, yields null.
                    return null;
                }
            }
        };
    }

    /** Asks the server for the latest app version (answered as EventBean 2011). */
    public static void checkAppVersion(Activity activity) {
        // Without a BaseActivity or its XMPP connection, nothing is sent and no dialog opens.
        if (activity instanceof BaseActivity && ((BaseActivity) activity).xmppConnection != null) {
            LoadingDialog.show(activity);
            ((BaseActivity) activity).xmppConnection.sendIq(XmppPacketFactory.createStartupRequest());
        }
    }

    // ---- avatars ----

    public static byte[] getAvatar(VCard card) {
        return card == null ? null : card.getAvatar();
    }

    public static byte[] getAvatarBytes(VCard card) {
        return getAvatar(card);
    }

    public static byte[] avatarBytes(VCard card) {
        return getAvatar(card);
    }

    private static Bitmap gray(Bitmap src) {
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 turns every colour into its grey value.
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        // Draws into a new bitmap and leaves src as it was.
        new Canvas(out).drawBitmap(src, 0, 0, paint);
        return out;
    }

    private static Bitmap decode(byte[] data) {
        // Null or empty data gives null without decoding; undecodable bytes also give null.
        return data == null || data.length == 0 ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /** Avatar from its bytes, else the first default drawable; grey when offline. */
    public static Bitmap getAvatarBitmap(Resources res, byte[] avatar, boolean offline, int[] defaults) {
        Bitmap bmp = decode(avatar);
        if (bmp == null && defaults != null && defaults.length > 0) {
            // Only the first default drawable is used.
            bmp = BitmapFactory.decodeResource(res, defaults[0]);
        }
        // Greying applies only when some bitmap was found.
        return bmp != null && offline ? gray(bmp) : bmp;
    }

    public static Bitmap loadAvatar(Resources res, byte[] avatar, boolean offline, int[] defaults) {
        return getAvatarBitmap(res, avatar, offline, defaults);
    }

    /**
     * Avatar scaled by scale, grey when offline; without avatar bytes the online or offline
     * drawable as it is.
     */
    public static Bitmap getAvatarBitmap(Resources res, byte[] avatar, boolean offline, float scale,
                                         int onlineRes, int offlineRes) {
        Bitmap bmp = decode(avatar);
        if (bmp == null) {
            // The fallback drawable is neither scaled nor greyed.
            return BitmapFactory.decodeResource(res, offline ? offlineRes : onlineRes);
        }
        // Never below 1 px: 100 × 80 at scale 0.5 gives 50 × 40, and at 0.001 gives 1 × 1.
        int w = Math.max(1, Math.round(bmp.getWidth() * scale));
        int h = Math.max(1, Math.round(bmp.getHeight() * scale));
        bmp = Bitmap.createScaledBitmap(bmp, w, h, true);
        return offline ? gray(bmp) : bmp;
    }

    // ---- repeat days (1 = Monday ... 7 = Sunday; flag character i is day i + 1) ----

    public static String toRepeatFlag(List<Integer> days) {
        char[] flag = "0000000".toCharArray();
        for (Integer d : days) {
            // Null and out-of-range days are skipped, and duplicates set the same flag again: [1,
            // 3, 7] gives "1010001".
            if (d != null && d >= 1 && d <= 7) {
                flag[d - 1] = '1';
            }
        }
        return new String(flag);
    }

    /** Repeat flag of Calendar.DAY_OF_WEEK values (1 = Sunday). */
    public static String toWeekString(ArrayList<Integer> calendarDays) {
        List<Integer> days = new ArrayList<>();
        for (Integer d : calendarDays) {
            // Converts Sunday-first numbering to Monday-first: 1 (Sunday) becomes 7, 2 (Monday)
            // becomes 1, 7 (Saturday) becomes 6. Nulls stay null and are skipped.
            days.add(d == null ? null : (d + 5) % 7 + 1);
        }
        return toRepeatFlag(days);
    }

    public static List<Integer> parseRepeatDays(String flag) {
        List<Integer> days = new ArrayList<>();
        // Null gives an empty list and characters past the seventh are ignored: "1010001" gives
        // [1, 3, 7].
        for (int i = 0; flag != null && i < flag.length() && i < 7; i++) {
            if (flag.charAt(i) == '1') {
                days.add(i + 1);
            }
        }
        return days;
    }

    /** "Every day", "Once" or the day names; repeatTimes 1 means the schedule runs once. */
    public static String formatRepeatDays(List<Integer> days, Activity activity, int repeatTimes) {
        // repeatTimes 1 and an empty day list both read as once.
        if (repeatTimes == 1 || days.isEmpty()) {
            return activity.getString(R.string.h1_repeat_once);
        }
        if (days.size() >= 7) {
            return activity.getString(R.string.h1_repeat_every_day);
        }
        int[] names = {R.string.mon1, R.string.tues1, R.string.wed1, R.string.thurs1, R.string.fri1,
                R.string.sat1, R.string.sun1};
        // Sorts a copy, so the caller's list keeps its order; days outside 1 to 7 are left out of
        // the text.
        List<Integer> sorted = new ArrayList<>(days);
        Collections.sort(sorted);
        StringBuilder sb = new StringBuilder();
        for (Integer d : sorted) {
            if (d >= 1 && d <= 7) {
                sb.append(sb.length() == 0 ? "" : " ").append(activity.getString(names[d - 1]));
            }
        }
        return sb.toString();
    }
}
