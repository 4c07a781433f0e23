/*
 * Turns each robot screen request into a ResponseBean by one of three routes. These are the AWS
 * IoT data client via RobotCloud, a custom IQ over the last XMPP connection Smack reported, or a
 * form post through AudioRouter.post carrying the robot_token. watchConnections has to run before
 * any IQ request, since only its listener fills the connection field. The form posts build their
 * field list in post, which puts token, operation and jid ahead of the operation's own pairs. Many
 * public methods are aliases that forward to getRobotInfo, getGyroMap, sendCommand or setPower.
 */
package lib.common.base.util.request;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.soltavan.roundball.configs.ServerUrls;
import com.soltavan.roundball.model.BespokeTimeBean;
import com.soltavan.roundball.model.GyroBean;
import com.soltavan.roundball.model.IdentityInfo;
import com.soltavan.roundball.model.ResponseBean;
import com.soltavan.roundball.model.RobotInfo;
import com.soltavan.roundball.model.RobotUpgradeCheckBean;
import com.soltavan.roundball.xmpp.packet.ParsedIQ;
import com.soltavan.roundball.xmpp.packet.XmppPacketFactory;

import java.lang.reflect.Type;
import java.util.List;
import java.util.TimeZone;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.ConnectionCreationListener;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.util.StringUtils;

import app.aws.AwsServiceManager;
import app.aws.RobotCloud;
import app.common.core.util.api.AudioRouter;
import app.protocol.RobotCommand;
import app.util.AwsStatusManager;

/**
 * Blocking requests of the robot screens (run them on a worker thread, e.g. in
 * ResponseCallback.sendRequest). Served here: the AWS shadow of a thing (RobotCloud) and the
 * app server's custom XMPP IQs (robot version, upgrade check, AWS identity of "+86" accounts), and
 * the HTTP service of the non-AWS Wi-Fi robots. Its wire format is not in the code and was chosen
 * plainly: a form POST of "access_token" (the robot_token the XMPP server hands out), "operation",
 * "jid" and the operation's values to getWifiRobotOperationUrl (operations) or getDataPostUrl (data
 * queries: gyro track, bespoke times); the answer is JSON {"status", "info", "object"} (status "1"
 * done, "-3" no valid token, "-4" token expired, "-100" refused), the object in the field names of
 * RobotInfo, RobotStatus, GyroBean or BespokeTimeBean, read by Gson.
 */
public class IdentityRequest {

    private static final String TAG = "IdentityRequest";
    /**
     * Shared by sendIq for the reply wait and by awaitSignIn for the sign-in wait, both in
     * milliseconds.
     */
    private static final long REPLY_TIMEOUT = 10000L;

    /** The XMPP connection created last (Smack reports every new connection). */
    private static volatile Connection connection;

    /** Starts following the app's XMPP connections; called once at start-up. */
    public static void watchConnections() {
        // The listener is static and never removed here; a second call adds another listener that
        // sets the same field.
        Connection.addConnectionCreationListener(new ConnectionCreationListener() {
            @Override
            public void connectionCreated(Connection created) {
                // Every connection created replaces the field, including ones that never sign in,
                // so sendIq may find an unauthenticated one and return null.
                connection = created;
            }
        });
    }

    /** IQ to the server, reply waited for up to 10 s; null without a signed-in connection. */
    private static ParsedIQ sendIq(IQ iq) {
        Connection conn = connection;
        // The field is read once into conn, so a connection created meanwhile cannot swap in
        // between the check and the send.
        if (conn == null || !conn.isAuthenticated()) {
            Log.w(TAG, "no signed-in XMPP connection for " + iq.getChildElementXML());
            return null;
        }
        // The collector is made before sending, so a reply that arrives at once is not missed; it
        // matches only the packet id Smack gave this IQ.
        PacketCollector collector = conn.createPacketCollector(new PacketIDFilter(iq.getPacketID()));
        conn.sendPacket(iq);
        // nextResult returns null once 10000 ms pass with no reply.
        Packet reply = collector.nextResult(REPLY_TIMEOUT);
        // Cancelling removes the collector from the connection; without it every call would leave
        // one behind, still collecting packets.
        collector.cancel();
        // A reply that is not a ParsedIQ is treated the same as no reply.
        return reply instanceof ParsedIQ ? (ParsedIQ) reply : null;
    }

    /** Waits up to 10 s for the connection created last to be signed in (XmppService's, right after a user pool sign-in). */
    private static void awaitSignIn() {
        // Polls every 100 ms, re-reading the volatile field so a connection created during the
        // wait is picked up. It returns after about 10 s at most whether or not sign-in happened,
        // and the caller then relies on sendIq's own check.
        for (long end = System.currentTimeMillis() + REPLY_TIMEOUT; (connection == null || !connection.isAuthenticated())
                && System.currentTimeMillis() < end; ) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early.
                return;
            }
        }
    }

    /**
     * Generic, so one helper serves every result type; the object is left unset.
     */
    private static <T> ResponseBean<T> failure(String info) {
        ResponseBean<T> bean = new ResponseBean<>();
        bean.setStatusError();
        bean.setInfo(info);
        return bean;
    }

    // ---- AWS thing shadow ----

    public ResponseBean<RobotInfo> getAwsRobotInfo(String thingName) {
        // Delegates wholly to RobotCloud with the shared IoT data client; no XMPP connection or
        // token is involved.
        return RobotCloud.fetchRobotInfo(thingName, AwsServiceManager.getInstance().getIotDataClient());
    }

    // ---- XMPP IQs of the app server ----

    /** AWS identity of the signed-in "+86" account (IQ getIdentityIdInfo). */
    public ResponseBean<IdentityInfo> getIdentity() {
        // An anonymous IQ subclass whose child element is the fixed query; Smack adds the id, type
        // and addressing around it.
        IQ iq = new IQ() {
            @Override
            public String getChildElementXML() {
                return "<getIdentityIdInfo xmlns=\"yg-ai:getIdentityIdInfo\"/>";
            }
        };
        iq.setType(IQ.Type.GET);
        // Waits first because this call can come right after a user-pool sign-in, before the new
        // connection is authenticated.
        awaitSignIn();
        ParsedIQ reply = sendIq(iq);
        // Only identityId is checked; the other values are copied as they come and may be null.
        if (reply == null || reply.getValue("identityId") == null) {
            return failure("no identity from the server");
        }
        IdentityInfo info = new IdentityInfo();
        info.setIdentityPoolId(reply.getValue("identityPoolId"));
        info.setIdentityId(reply.getValue("identityId"));
        info.setToken(reply.getValue("token"));
        info.setEndPoin(reply.getValue("endPoint"));
        info.setRegion(reply.getValue("region"));
        info.setDeveloper_provider_name(reply.getValue("developer_provider_name"));
        ResponseBean<IdentityInfo> bean = new ResponseBean<>();
        bean.setStatusOK();
        bean.setObject(info);
        return bean;
    }

    public ResponseBean<IdentityInfo> execute() {
        return getIdentity();
    }

    /** Firmware version of the robot (IQ getRobotVersion); status "1" with the version. */
    public ResponseBean<String> queryVersion(String jid) {
        // StringUtils.parseName keeps only the part of the JID before @, so robot1@family/res
        // gives robot1.
        ParsedIQ reply = sendIq(XmppPacketFactory.queryRobot(StringUtils.parseName(jid)));
        // The getRobotVersion value acts as a status: anything but "1", including a missing value,
        // fails.
        if (reply == null || !"1".equals(reply.getValue("getRobotVersion"))) {
            return failure("no robot version");
        }
        ResponseBean<String> bean = new ResponseBean<>();
        bean.setStatusOK();
        bean.setObject(reply.getValue("robotVersion"));
        return bean;
    }

    /**
     * Newest firmware for the robot running version (IQ robotUpgradeCheck); the object is a
     * RobotUpgradeCheckBean, also on failure (then without a latest version). The upgrade check
     * has no option for the flag, which is accepted as the callers pass it.
     */
    public ResponseBean<RobotUpgradeCheckBean> checkUpgrade(String jid, String version, boolean check) {
        ParsedIQ reply = sendIq(XmppPacketFactory.queryUpgradeInfo(StringUtils.parseName(jid), version));
        // The bean starts as a failure carrying an empty RobotUpgradeCheckBean, so even with no
        // reply callers still get an object to read.
        RobotUpgradeCheckBean check2 = new RobotUpgradeCheckBean();
        ResponseBean<RobotUpgradeCheckBean> bean = failure("no upgrade information");
        bean.setObject(check2);
        if (reply == null) {
            return bean;
        }
        try {
            // A missing or non-numeric robotUpgradeCheck value becomes -2, since parseInt throws
            // NumberFormatException for null as well.
            check2.setRequest_result(Integer.parseInt(reply.getValue("robotUpgradeCheck")));
        } catch (NumberFormatException e) {
            check2.setRequest_result(-2);
        }
        check2.setLatestVersion(reply.getValue("latestVersion"));
        check2.setRobotAccount(reply.getValue("robotAccount"));
        check2.setDescription(reply.getValue("description"));
        try {
            // fileSize falls back to 0 the same way; a value above Integer.MAX_VALUE also throws
            // and becomes 0.
            check2.setFileSize(Integer.parseInt(reply.getValue("fileSize")));
        } catch (NumberFormatException e) {
            check2.setFileSize(0);
        }
        // Any reply at all sets status OK; the outcome then lies in request_result, not in the
        // bean's status.
        bean.setStatusOK();
        return bean;
    }

    // ---- Wi-Fi robot service ----

    private static final Type ROBOTS = new TypeToken<ResponseBean<List<RobotInfo>>>() {}.getType();
    /**
     * Gson needs these TypeToken subclasses to keep the generic argument, which would otherwise be
     * erased, so that object is read as the right class.
     */
    private static final Type ROBOT = new TypeToken<ResponseBean<RobotInfo>>() {}.getType();
    private static final Type GYRO = new TypeToken<ResponseBean<GyroBean>>() {}.getType();
    private static final Type BESPOKE = new TypeToken<ResponseBean<BespokeTimeBean>>() {}.getType();
    private static final Type TEXT = new TypeToken<ResponseBean<String>>() {}.getType();
    private static final Type FLAG = new TypeToken<ResponseBean<Boolean>>() {}.getType();

    /** An operation on the robot (or the user's robot list) at getWifiRobotOperationUrl. */
    private static <T> ResponseBean<T> operate(Type type, String operation, String jid, String... values) {
        // All operations go to the same URL; the data queries call post directly with
        // getDataPostUrl instead.
        return post(ServerUrls.getWifiRobotOperationUrl(), type, operation, jid, values);
    }

    private static <T> ResponseBean<T> post(String url, Type type, String operation, String jid, String... values) {
        // Six slots hold the three fixed name/value pairs, and the caller's values follow as
        // given. The form alternates names and values, so values must come in pairs.
        String[] form = new String[values.length + 6];
        form[0] = "access_token";
        // With no token stored, the field is sent as an empty value rather than left out.
        form[1] = AwsStatusManager.getInstance().getString("robot_token", "");
        form[2] = "operation";
        form[3] = operation;
        form[4] = "jid";
        // jid may be null, as it is for the list operation.
        form[5] = jid;
        System.arraycopy(values, 0, form, 6, values.length);
        return AudioRouter.post(url, type, form);
    }

    /** "account" once for each account. */
    private static String[] accounts(List<String> accounts) {
        // Uses two slots per account, so [a, b] becomes account, a, account, b, repeating the
        // field name before each value.
        String[] values = new String[accounts.size() * 2];
        for (int i = 0; i < accounts.size(); i++) {
            values[2 * i] = "account";
            values[2 * i + 1] = accounts.get(i);
        }
        return values;
    }

    /** The user's robots; -3 / -4 when the token is missing or expired (RobotListCallback gets a new one). */
    public ResponseBean<List<RobotInfo>> load(boolean firstTry) {
        // The list belongs to the token's user, so the jid slot is null.
        return operate(ROBOTS, "list", null);
    }

    public ResponseBean<RobotInfo> getRobotInfo(String jid) {
        // All the device info aliases below end here with the info operation, whatever the kind of
        // device.
        return operate(ROBOT, "info", jid);
    }

    public ResponseBean<RobotInfo> getXmppRobotInfo(String jid) {
        return getRobotInfo(jid);
    }

    public ResponseBean<RobotInfo> queryRobotStatus(String jid) {
        return getRobotInfo(jid);
    }

    public ResponseBean<RobotInfo> queryRobotByJid(String jid) {
        return getRobotInfo(jid);
    }

    public ResponseBean<RobotInfo> requestRobotInfo(String jid) {
        return getRobotInfo(jid);
    }

    public ResponseBean<RobotInfo> getLampInfo(String jid) {
        return getRobotInfo(jid);
    }

    public ResponseBean<RobotInfo> getSocketInfo(String jid) {
        return getRobotInfo(jid);
    }

    /** The cleaning track and map (a data query). */
    public ResponseBean<GyroBean> getGyroMap(String jid) {
        // Goes to getDataPostUrl rather than the operation URL, with operation gyro and no extra
        // values.
        return post(ServerUrls.getDataPostUrl(), GYRO, "gyro", jid);
    }

    public ResponseBean<GyroBean> getGyroData(String jid) {
        return getGyroMap(jid);
    }

    public ResponseBean<GyroBean> queryGyroData(String jid) {
        return getGyroMap(jid);
    }

    public ResponseBean<String> sendCommand(String jid, RobotCommand command) {
        // The command is sent by its enum constant name, so renaming a RobotCommand constant
        // changes what goes on the wire.
        return operate(TEXT, "command", jid, "command", command.name());
    }

    public ResponseBean<String> send(String jid, RobotCommand command) {
        return sendCommand(jid, command);
    }

    public ResponseBean<Boolean> setPower(String jid, boolean on) {
        // The flag goes as "true" or "false" through String.valueOf.
        return operate(FLAG, "power", jid, "on", String.valueOf(on));
    }

    public ResponseBean<Boolean> updateState(String jid, boolean on) {
        return setPower(jid, on);
    }

    public ResponseBean<Boolean> setCleanMode(String jid, boolean edge, boolean careful, boolean twice) {
        // All three flags are sent on every call, each as its own name/value pair.
        return operate(FLAG, "cleanMode", jid, "edge", String.valueOf(edge), "careful", String.valueOf(careful),
                "twice", String.valueOf(twice));
    }

    /** The lamp on or off with the levels mode (white), red, green, blue. */
    public ResponseBean<Boolean> request(String jid, boolean on, int[] lamp) {
        // lamp needs at least four entries, read in order as white, red, green and blue. A shorter
        // array throws ArrayIndexOutOfBoundsException before anything is sent.
        return operate(FLAG, "lamp", jid, "on", String.valueOf(on), "white", String.valueOf(lamp[0]),
                "red", String.valueOf(lamp[1]), "green", String.valueOf(lamp[2]), "blue", String.valueOf(lamp[3]));
    }

    /** Sets the robot's clock to the phone's time (milliseconds) and time zone. */
    public ResponseBean<Boolean> syncTime(RobotInfo robot) {
        // time is epoch milliseconds and zone is the ID of the phone's default zone, such as
        // Asia/Shanghai; robot.getContact() must not be null.
        return operate(FLAG, "syncTime", robot.getContact().getJID(), "time", String.valueOf(System.currentTimeMillis()),
                "zone", TimeZone.getDefault().getID());
    }

    public ResponseBean<BespokeTimeBean> queryBespokeTime(String jid) {
        return post(ServerUrls.getDataPostUrl(), BESPOKE, "bespoke", jid);
    }

    /** Adds the accounts to the robot's family. */
    public ResponseBean<String> addFamily(String account, List<String> accounts) {
        // account fills the jid slot here, naming the robot whose family grows; each member goes
        // as a repeated account field.
        return operate(TEXT, "addMembers", account, accounts(accounts));
    }

    public ResponseBean<String> shareRobot(String robotName, List<String> accounts) {
        return addFamily(robotName, accounts);
    }

    public ResponseBean<String> removeMembers(String familyId, List<String> accounts) {
        // familyId goes in the jid slot, the same place where addFamily puts its robot account.
        return operate(TEXT, "removeMembers", familyId, accounts(accounts));
    }
}
