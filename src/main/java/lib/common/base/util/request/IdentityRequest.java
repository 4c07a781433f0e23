package lib.common.base.util.request;

import android.util.Log;

import com.soltavan.roundball.model.BespokeTimeBean;
import com.soltavan.roundball.model.GyroBean;
import com.soltavan.roundball.model.IdentityInfo;
import com.soltavan.roundball.model.ResponseBean;
import com.soltavan.roundball.model.RobotInfo;
import com.soltavan.roundball.model.RobotUpgradeCheckBean;
import com.soltavan.roundball.xmpp.packet.ParsedIQ;
import com.soltavan.roundball.xmpp.packet.XmppPacketFactory;

import java.util.List;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.ConnectionCreationListener;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.util.StringUtils;

import app.aws.AwsServiceManager;
import app.aws.RobotCloud;
import app.protocol.RobotCommand;

/**
 * Blocking requests of the robot screens (run them on a worker thread, e.g. in
 * ResponseCallback.sendRequest). Served here: the AWS shadow of a thing (RobotCloud) and the
 * app server's custom XMPP IQs (robot version, upgrade check, AWS identity of "+86" accounts).
 * The HTTP service of the non-AWS Wi-Fi robots is not part of this app's code; its requests
 * answer with an error status and say so in the info text.
 */
public class IdentityRequest {

    private static final String TAG = "IdentityRequest";
    private static final long REPLY_TIMEOUT = 10000L;

    /** The XMPP connection created last (Smack reports every new connection). */
    private static volatile Connection connection;

    /** Starts following the app's XMPP connections; called once at start-up. */
    public static void watchConnections() {
        Connection.addConnectionCreationListener(new ConnectionCreationListener() {
            @Override
            public void connectionCreated(Connection created) {
                connection = created;
            }
        });
    }

    /** IQ to the server, reply waited for up to 10 s; null without a signed-in connection. */
    private static ParsedIQ sendIq(IQ iq) {
        Connection conn = connection;
        if (conn == null || !conn.isAuthenticated()) {
            Log.w(TAG, "no signed-in XMPP connection for " + iq.getChildElementXML());
            return null;
        }
        PacketCollector collector = conn.createPacketCollector(new PacketIDFilter(iq.getPacketID()));
        conn.sendPacket(iq);
        Packet reply = collector.nextResult(REPLY_TIMEOUT);
        collector.cancel();
        return reply instanceof ParsedIQ ? (ParsedIQ) reply : null;
    }

    /** Waits up to 10 s for the connection created last to be signed in (XmppService's, right after a user pool sign-in). */
    private static void awaitSignIn() {
        for (long end = System.currentTimeMillis() + REPLY_TIMEOUT; (connection == null || !connection.isAuthenticated())
                && System.currentTimeMillis() < end; ) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static <T> ResponseBean<T> failure(String info) {
        ResponseBean<T> bean = new ResponseBean<>();
        bean.setStatusError();
        bean.setInfo(info);
        return bean;
    }

    /** Requests of the Wi-Fi robot service, which this app's code does not contain. */
    private static <T> ResponseBean<T> notServed(String request, String target) {
        Log.w(TAG, request + "(" + target + "): the Wi-Fi robot service is not available");
        return failure("Wi-Fi robot service not available: " + request);
    }

    // ---- AWS thing shadow ----

    public ResponseBean<RobotInfo> getAwsRobotInfo(String thingName) {
        return RobotCloud.fetchRobotInfo(thingName, AwsServiceManager.getInstance().getIotDataClient());
    }

    // ---- XMPP IQs of the app server ----

    /** AWS identity of the signed-in "+86" account (IQ getIdentityIdInfo). */
    public ResponseBean<IdentityInfo> getIdentity() {
        IQ iq = new IQ() {
            @Override
            public String getChildElementXML() {
                return "<getIdentityIdInfo xmlns=\"yg-ai:getIdentityIdInfo\"/>";
            }
        };
        iq.setType(IQ.Type.GET);
        awaitSignIn();
        ParsedIQ reply = sendIq(iq);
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
        ParsedIQ reply = sendIq(XmppPacketFactory.queryRobot(StringUtils.parseName(jid)));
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
        RobotUpgradeCheckBean check2 = new RobotUpgradeCheckBean();
        ResponseBean<RobotUpgradeCheckBean> bean = failure("no upgrade information");
        bean.setObject(check2);
        if (reply == null) {
            return bean;
        }
        try {
            check2.setRequest_result(Integer.parseInt(reply.getValue("robotUpgradeCheck")));
        } catch (NumberFormatException e) {
            check2.setRequest_result(-2);
        }
        check2.setLatestVersion(reply.getValue("latestVersion"));
        check2.setRobotAccount(reply.getValue("robotAccount"));
        check2.setDescription(reply.getValue("description"));
        try {
            check2.setFileSize(Integer.parseInt(reply.getValue("fileSize")));
        } catch (NumberFormatException e) {
            check2.setFileSize(0);
        }
        bean.setStatusOK();
        return bean;
    }

    // ---- Wi-Fi robot service (not available) ----

    public ResponseBean<List<RobotInfo>> load(boolean firstTry) {
        return notServed("load", "robot list");
    }

    public ResponseBean<RobotInfo> getRobotInfo(String jid) {
        return notServed("getRobotInfo", jid);
    }

    public ResponseBean<RobotInfo> getXmppRobotInfo(String jid) {
        return notServed("getXmppRobotInfo", jid);
    }

    public ResponseBean<RobotInfo> queryRobotStatus(String jid) {
        return notServed("queryRobotStatus", jid);
    }

    public ResponseBean<RobotInfo> queryRobotByJid(String jid) {
        return notServed("queryRobotByJid", jid);
    }

    public ResponseBean<RobotInfo> requestRobotInfo(String jid) {
        return notServed("requestRobotInfo", jid);
    }

    public ResponseBean<RobotInfo> getLampInfo(String jid) {
        return notServed("getLampInfo", jid);
    }

    public ResponseBean<RobotInfo> getSocketInfo(String jid) {
        return notServed("getSocketInfo", jid);
    }

    public ResponseBean<GyroBean> getGyroMap(String jid) {
        return notServed("getGyroMap", jid);
    }

    public ResponseBean<GyroBean> getGyroData(String jid) {
        return notServed("getGyroData", jid);
    }

    public ResponseBean<GyroBean> queryGyroData(String jid) {
        return notServed("queryGyroData", jid);
    }

    public ResponseBean<String> sendCommand(String jid, RobotCommand command) {
        return notServed("sendCommand " + command, jid);
    }

    public ResponseBean<String> send(String jid, RobotCommand command) {
        return notServed("send " + command, jid);
    }

    public ResponseBean<Boolean> setPower(String jid, boolean on) {
        return notServed("setPower", jid);
    }

    public ResponseBean<Boolean> updateState(String jid, boolean on) {
        return notServed("updateState", jid);
    }

    public ResponseBean<Boolean> setCleanMode(String jid, boolean edge, boolean careful, boolean twice) {
        return notServed("setCleanMode", jid);
    }

    public ResponseBean<Boolean> request(String jid, boolean localOnly, int[] lamp) {
        return notServed("request lamp", jid);
    }

    public ResponseBean<Boolean> syncTime(RobotInfo robot) {
        return notServed("syncTime", robot == null ? null : robot.getThing_Name());
    }

    public ResponseBean<BespokeTimeBean> queryBespokeTime(String jid) {
        return notServed("queryBespokeTime", jid);
    }

    public ResponseBean<String> addFamily(String account, List<String> accounts) {
        return notServed("addFamily", account);
    }

    public ResponseBean<String> shareRobot(String robotName, List<String> accounts) {
        return notServed("shareRobot", robotName);
    }

    public ResponseBean<String> removeMembers(String familyId, List<String> accounts) {
        return notServed("removeMembers", familyId);
    }
}
