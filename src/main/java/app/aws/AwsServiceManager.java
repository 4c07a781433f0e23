/*
 * Builds and holds, as static state, the AWS clients one signed-in user needs (Cognito
 * credentials, an IoT MQTT connection, IoT and IoT data clients, a Lambda invoker factory and an
 * S3 transfer utility) and turns incoming MQTT messages into app events. getInstance() creates
 * everything in one pass under the class lock. releaseAwsClients() tears it down, and the next
 * getInstance() builds it again. MQTT reconnection runs through MqttStatusListener: each Connected
 * status calls resubscribeThingTopics(), and ConnectionLost reconnects while autoReconnect is
 * true. Every subscription shares MqttMessageListener, which hands messages to onMessageArrived();
 * shadow documents become saved robot status, and device-change notifications go to
 * handleThingNotify().
 */
package app.aws;

import android.text.TextUtils;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.cognito.CognitoSyncManager;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttClientStatusCallback;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttManager;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttNewMessageCallback;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttQos;
import com.amazonaws.mobileconnectors.lambdainvoker.LambdaInvokerFactory;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.iot.AWSIotClient;
import com.amazonaws.services.iotdata.AWSIotDataClient;
import com.amazonaws.services.s3.AmazonS3Client;
import com.soltavan.roundball.configs.ServerUrls;
import com.soltavan.roundball.configs.TApplication;
import com.soltavan.roundball.model.ChatEventBean;
import com.soltavan.roundball.model.EventBean;
import com.soltavan.roundball.model.IdentityInfo;
import com.soltavan.roundball.model.Msg;
import com.soltavan.roundball.model.awsInfo.AwsRobotStatus;
import com.soltavan.roundball.model.awsInfo.ThingHandleInfo;

import app.auth.identity.IdentityProvider;
import core.app.base.config.cloud.AppConfigManager;
import app.util.AwsStatusManager;
import core.app.base.util.CallManager;
import app.core.base.util.GsonUtil;
import app.core.base.util.Logger;
import app.client.core.utils.PresenceManager;
import app.core.base.util.RobotUtil;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.jivesoftware.smack.packet.DefaultPacketExtension;
import com.soltavan.roundball.xmpp.packet.XmppMessage;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AWS IoT、Lambda、S3 客户端及 MQTT 话题订阅的统一管理
 */
public class AwsServiceManager {
    /**
     * Set only inside getInstance(). It is cleared by releaseAwsClients() or by a failed build,
     * and either one makes the next getInstance() rebuild every client.
     */
    private static AwsServiceManager instance = null;
    private static IdentityProvider identityProvider = null;
    /**
     * Feeds the MQTT connection and the IoT, IoT data and Lambda clients; set by
     * initCredentials().
     */
    private static CognitoCachingCredentialsProvider credentialsProvider = null;

    private static AWSIotClient iotClient = null;
    /**
     * The current MQTT client. Each resetMqttManager() call replaces it, and it is null after
     * releaseAwsClients(), where connectMqtt() and the two subscribe helpers with a null check
     * return at once.
     */
    private static AWSIotMqttManager mqttManager = null;

    private static CognitoSyncManager syncManager = null;
    private static AWSIotDataClient iotDataClient = null;

    private static LambdaInvokerFactory lambdaFactory = null;

    /**
     * region and endpoint are filled by initCredentials() and read by resetMqttManager() and the
     * client builders, so they must be set before either runs.
     */
    private static String region;
    private static String endpoint;

    /**
     * Thing names whose shadow document topics are subscribed again on every MQTT connect.
     */
    private static ArrayList<String> subscribedThings;

    private static TransferUtility transferUtility;

    /**
     * Package-private so MqttStatusListener can read and set it. While true, a lost connection
     * reconnects; releaseAwsClients() sets it false.
     */
    static boolean autoReconnect = true;
    /**
     * Written by MqttStatusListener; subscribeTopic() subscribes only while it is true.
     */
    static boolean mqttConnected = false;

    /**
     * One listener instance serves every connection, across MQTT client resets.
     */
    private static AWSIotMqttClientStatusCallback statusCallback = new MqttStatusListener();

    /**
     * One listener instance serves every subscription, across MQTT client resets.
     */
    private static AWSIotMqttNewMessageCallback messageCallback = new MqttMessageListener();

    /**
     * A single extension object reused for every signaling message; handleThingNotify() overwrites
     * its value before each send.
     */
    private static DefaultPacketExtension signalingExtension = new DefaultPacketExtension("signaling", "jabber:client");


    /**
     * Counts qualifying pairing notifications across all things together and goes back to 0 each
     * time it reaches 3.
     */
    private static int deviceChangeCount = 0;


    private AwsServiceManager() {

    }

    /**
     * Connecting is asynchronous. The outcome arrives through statusCallback, which subscribes the
     * topics again on success.
     */
    public static void connectMqtt() {
        if (mqttManager != null) {
            mqttManager.connect(credentialsProvider, statusCallback);
        }
    }

    /**
     * 懒加载，双重检查加锁
     */
    public static AwsServiceManager getInstance() {

        // Order matters. initCredentials sets region and endpoint, which resetMqttManager and
        // every client below read. If any step throws, the error goes to PresenceManager and
        // instance is cleared, so the next call builds everything again.
        if (instance == null) {
            synchronized (AwsServiceManager.class) {
                if (instance == null) {
                    try {
                        Logger.debug("获取Lambda单例", "创建单例");

                        instance = new AwsServiceManager();
                        if (subscribedThings == null) {
                            subscribedThings = new ArrayList<>();
                        }
                        autoReconnect = true;
                        ClientConfiguration clientConfiguration = new ClientConfiguration();
                        clientConfiguration.setConnectionTimeout(45000);// Responding in <= 45 seconds
                        clientConfiguration.setSocketTimeout(45000);
                        initCredentials(clientConfiguration);
                        resetMqttManager();
                        syncManager = new CognitoSyncManager(TApplication.getAppContext(), Regions.fromName(region), credentialsProvider);
                        iotClient = new AWSIotClient(credentialsProvider, clientConfiguration);
                        iotClient.setRegion(com.amazonaws.regions.Region.getRegion(region));
                        iotDataClient = new AWSIotDataClient(credentialsProvider, clientConfiguration);
                        iotDataClient.setRegion(com.amazonaws.regions.Region.getRegion(region));
                        iotDataClient.setEndpoint(endpoint);
                        lambdaFactory = LambdaInvokerFactory.builder()
                                .context(TApplication.getAppContext())
                                .region(Regions.fromName(region))
                                .credentialsProvider(credentialsProvider)
                                .clientConfiguration(clientConfiguration)
                                .build();
                        // S3 uses its own credentials from AppConfigManager, not
                        // credentialsProvider.
                        AmazonS3Client s3Client = new AmazonS3Client(AppConfigManager.getInstance().getS3Credentials(), clientConfiguration);
                        transferUtility = TransferUtility.builder()
                                .context(TApplication.getAppContext())
                                .awsConfiguration(AppConfigManager.getInstance().getAwsConfiguration())
                                .s3Client(s3Client)
                                .build();

                        Logger.debug("创建AWS各种客户端成功", "");
                    } catch (Exception e) {
                        instance = null;
                        PresenceManager.handleError(e, 3);
                    }
                }
            }
        }

        return instance;
    }

    /**
     * Errors such as subscribing before the connection is up reset the MQTT client. The next
     * Connected status restores only the thing and fixed topics, not this one.
     */
    public static void subscribeDeviceUpgrade() {
        if (mqttManager == null) {
            return;
        }
        try {

            Logger.debug("设备注册话题订阅", "Dealdig/device_upgrade/response");
            getInstance().getMqttManager().subscribeToTopic("Dealdig/device_upgrade/response", AWSIotMqttQos.QOS0, messageCallback);
        } catch (Exception e) {
            Logger.debug("设备注册话题订阅出错，MQtt未链接","新建连接");
            e.printStackTrace();
            resetMqttManager();
        }
    }

    /**
     * Drops any current client, builds a new one against endpoint and connects at once, so
     * endpoint and credentialsProvider must already be set.
     */
    public static void resetMqttManager() {
        if (mqttManager != null) {
            mqttManager.resetReconnect();
            mqttManager.disconnect();
            mqttManager = null;
        }
        // A fresh random id on each reset means every reconnect comes up as a new MQTT client.
        mqttManager = new AWSIotMqttManager(UUID.randomUUID().toString(), endpoint);
        mqttManager.setAutoReconnect(false);// reconnection is handled by the status callback
        mqttManager.setKeepAlive(600);// keep-alive interval in seconds
        connectMqtt();
    }

    /**
     * Called by MqttStatusListener on every Connected status. Example: with subscribedThings ["a",
     * "b"] it subscribes $aws/things/a/shadow/update/documents and the same topic for b, then the
     * keep-alive and device-change topics. Any exception resets the client, which leads to another
     * Connected status and another pass.
     */
    public static void resubscribeThingTopics() {
        try {
            for (String thingName : subscribedThings) {
                String topic = "$aws/things/" + thingName + "/shadow/update/documents";
                Logger.debug("mqtt连接成功,订阅话题", topic);
                getInstance().getMqttManager().subscribeToTopic(topic, AWSIotMqttQos.QOS0, messageCallback);
            }
            subscribeThingTopics();
        } catch (Exception e) {
            Logger.error("MyLambdaFactory重新订阅话题失败", "MQTT并未链接成功,重新创建连接\n" + e.getMessage());
            e.printStackTrace();
            resetMqttManager();
        }
    }

    /**
     * Errors are only printed; unlike the subscribe paths, no reset follows.
     */
    public static void unsubscribeDeviceUpgrade() {
        try {
            Logger.debug("取消订阅话题：", "Dealdig/device_upgrade/response");
            getInstance().getMqttManager().unsubscribeTopic("Dealdig/device_upgrade/response");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AWSIotClient getIotClient() {
        return iotClient;
    }

    public AWSIotDataClient getIotDataClient() {
        return iotDataClient;
    }

    public AWSIotMqttManager getMqttManager() {
        return mqttManager;
    }

    public LambdaInvokerFactory getLambdaFactory() {
        return lambdaFactory;
    }

    /**
     * Returns the live list rather than a copy, and recreates it if releaseAwsClients(true) set it
     * to null. Entries added here are what resubscribeThingTopics() reads.
     */
    public ArrayList<String> getSubscribedThings() {
        if (subscribedThings != null) {
            return subscribedThings;
        }
        subscribedThings = new ArrayList<>();
        return subscribedThings;
    }

    public TransferUtility getTransferUtility() {
        return transferUtility;
    }

    /**
     * Builds a new MQTT client whatever the current state; autoReconnect is left as it is.
     */
    public void reconnectMqtt() {
        Logger.debug("是否重新链接Mqtt", "是");
        resetMqttManager();
    }

    public void sendKeepAlive() {

        try {
            // This is the same keep-alive topic that subscribeThingTopics() listens on, so the
            // message can come back to this client, and onMessageArrived() then posts
            // ChatEventBean 8123.
            String mainTopic = "Dealdig/keep/alive/notify/" + TApplication.getServerAddress();
            Logger.debug("发送话题：", mainTopic);
            getInstance().getMqttManager().publishString("{\"keepAlive\":\"true\"}", mainTopic, AWSIotMqttQos.QOS0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化身份认证凭证
     */
    private static void initCredentials(ClientConfiguration clientConfiguration) {
        // "+86" numbers build credentials from the stored identity info. Others use the app's AWS
        // configuration, with the user pool region and the configuration's IoT endpoint.
        if (TApplication.getPlaceNum().startsWith("+86")) {
            IdentityInfo awsIdentityInfo = AwsStatusManager.getInstance().getIdentityInfo();
            Logger.debug("获取到的身份认证信息", awsIdentityInfo.toString());
            String idPoolId = awsIdentityInfo.getIdentityPoolId();
            String identityId = awsIdentityInfo.getIdentityId();
            region = awsIdentityInfo.getRegion();
            endpoint = awsIdentityInfo.getEndPoin();
            Regions awsRegion = Regions.fromName(region);
            IdentityProvider provider = new IdentityProvider(null, idPoolId, awsRegion);
            // Only cn-north-1 gets a developer identity and a login map keyed by the China Cognito
            // identity host with the stored token. Other regions build the provider from the pool
            // id alone.
            if (awsRegion == Regions.CN_NORTH_1) {
                Logger.debug("中国账号，必须走中国区", "");
                String developerName = awsIdentityInfo.getDeveloper_provider_name();
                String openIdToken = awsIdentityInfo.getToken();
                provider.setIdentity(developerName, identityId, null);
                HashMap<String, String> loginMap = new HashMap<>();
                loginMap.put("cognito-identity.cn-north-1.amazonaws.com.cn", openIdToken);
                provider.setLogins(loginMap);
            }
            credentialsProvider = new RobustCognitoCredentialsProvider(TApplication.getAppContext(), provider, awsRegion, clientConfiguration);
        } else {
            credentialsProvider = AppConfigManager.getInstance().getCognitoCredentials();
            region = AppConfigManager.getInstance().getAwsConfiguration().optJsonObject("CognitoUserPool").optString("Region");
            endpoint = AppConfigManager.getInstance().getAwsConfiguration().optJsonObject("IoT").optString("Endpoint");
            Logger.debug("获取到的身份认证信息2", endpoint + "----" + region + "------");
        }
    }

    /**
     * Branches on the topic. Keep-alive topics post ChatEventBean 8123, device-change topics go to
     * handleThingNotify(), and the device-upgrade response is posted as EventBean 8121 with the
     * raw text. Any other topic is treated as a thing shadow topic. Every exception is caught and
     * printed, so none reaches the MQTT library.
     */
    static void onMessageArrived(String topic, byte[] data) {
        try {
            String messageReceived = new String(data, "UTF-8");
            Logger.debug("监听到话题：" + topic, "： " + messageReceived);
            //自己的keepalive话题
            if (topic.startsWith("Dealdig/keep/alive/notify/")) {
                EventBus.getDefault().post(new ChatEventBean(8123));
            }
            // Keep-alive topics also fall into the final else. There the split picks "alive" as
            // the thing name, and since the topic does not end in documents nothing more happens.
            if (topic.startsWith("Dealdig/device_change/notify/")) {
                handleThingNotify(messageReceived);
            } else if (topic.equals("Dealdig/device_upgrade/response")) {
                EventBus.getDefault().post(new EventBean(8121, messageReceived));
            } else {
                // For $aws/things/robot1/shadow/update/documents the split gives [$aws, things,
                // robot1, ...], so index 2 is the thing name.
                String[] arraystr = topic.split("/");
                String thingName = arraystr[2];
                if (TextUtils.isEmpty(messageReceived)) {
                    return;
                }
                AwsRobotStatus awsRobotStatus = new AwsRobotStatus();
                awsRobotStatus.setThing_Name(thingName);
                if (topic.endsWith("documents")) {
                    try {
                        String documents = new String(data, "UTF-8");
                        Logger.debug(thingName, "MyLambdaFactory_话题处理结果____documents" + documents);
                        JSONObject current = new JSONObject(documents);
                        //上一个状态
                        JSONObject previous = current.optJSONObject("previous");
                        previous = previous != null ? previous.optJSONObject("state") : null;
                        previous = previous != null ? previous.optJSONObject("reported") : null;
                        if (previous == null) {
                            previous = new JSONObject();
                        }
                        String previousConnected = previous.optString("connected");
                        String previousWorkingStatus = previous.optString("working_status");
                        Logger.debug("机器人以前在线状态", previousConnected);
                        //当前状态
                        current = (JSONObject) current.get("current");
                        JSONObject currentState = (JSONObject) current.get("state");
                        JSONObject desiredObject = currentState.optJSONObject("desired");
                        JSONObject reportedObject = (JSONObject) currentState.get("reported");
                        String connected = (String) reportedObject.get("connected");
                        String workingStatus = reportedObject.optString("working_status");
                        /** 不论何时，这者必然被填充 **/
                        RobotUtil.fillReportedStatus(awsRobotStatus, reportedObject);
                        // Online only for "true" in any letter case; every other string means
                        // offline.
                        if (connected.equalsIgnoreCase("true")) {
                            awsRobotStatus.setOnline(true);
                        } else {
                            awsRobotStatus.setOnline(false);
                        }
                        if (desiredObject != null) {
                            RobotUtil.fillDesiredStatus(awsRobotStatus, desiredObject);
                        }
                        // Status is saved before any event, so handlers that read AwsStatusManager
                        // see the new values.
                        AwsStatusManager.getInstance().saveRobotStatus(awsRobotStatus);
                        // Example: previous connected "false" and current "true" posts 8108. With
                        // no previous document, previousConnected is "" and any current value
                        // counts as a change. The same object, with form type 100 set, then goes
                        // out again in 8109, which is posted for every parsed document.
                        if (!previousConnected.equals(connected) || !workingStatus.equalsIgnoreCase(previousWorkingStatus)) {
                            awsRobotStatus.setFormType(100);
                            EventBus.getDefault().post(new EventBean(8108, awsRobotStatus));
                        }
                        EventBus.getDefault().post(new EventBean(8109, awsRobotStatus));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the JSON with Gson into ThingHandleInfo and branches on its notify info, ignoring
     * case; any other value does nothing.
     */
    public static void handleThingNotify(String messageReceived) {
        Logger.debug("Thing操作监听——监听到的内容： ", messageReceived);
        if (TextUtils.isEmpty(messageReceived)) {
            return;
        }
        ThingHandleInfo handleBean = GsonUtil.getGson().fromJson(messageReceived, ThingHandleInfo.class);
        if (handleBean == null) {
            return;
        }
        if (handleBean.getNotify_Info().equalsIgnoreCase("device_pair")) {
            Logger.debug("配置设备成功", "发送状态码" + handleBean.toString());
            EventBus.getDefault().post(new EventBean(8100, handleBean));
            // Only pair notices for a thing that RobotUtil reports as pairing are counted.
            // Example: three such notices post 8101 on the third and reset the count; the first
            // two post only 8100.
            if (RobotUtil.isPairing(handleBean.getThing_Name())) {
                deviceChangeCount++;
                if (deviceChangeCount == 3) {
                    deviceChangeCount = 0;
                    EventBus.getDefault().post(new EventBean(8101, handleBean.getThing_Name()));
                }
            }
        } else if (handleBean.getNotify_Info().equalsIgnoreCase("device_share")) {
            Logger.debug("接受到分享设备的话题", handleBean.toString());
            EventBus.getDefault().post(new EventBean(8101, handleBean.getThing_Name()));
        } else if (handleBean.getNotify_Info().equalsIgnoreCase("device_remove")) {
            EventBus.getDefault().post(new EventBean(8102, Boolean.valueOf(true)));
        } else if (handleBean.getNotify_Info().equalsIgnoreCase("rtc_signaling")) {
            Logger.debug("音视频话题结果：", handleBean.getSignaling().toString());
            // Wraps the signaling payload as an XMPP signaling message from the thing to this
            // app's server address, uses the same JSON as body and as extension value, and sends
            // it through CallManager.
            XmppMessage message = new XmppMessage();
            message.setType(XmppMessage.Type.signaling);
            message.setTo(TApplication.getServerAddress());
            message.setFrom(handleBean.getThing_Name());
            message.setTypeAws(true);
            String json = GsonUtil.getGson().toJson(handleBean.getSignaling());
            signalingExtension.setValue("signaling", json);
            message.addExtension(signalingExtension);
            message.setBody(json);
            Msg msg = new Msg(message);
            CallManager.getInstance().sendMessage(msg);
        }
    }

    /**
     * Subscribes this user's device-change and keep-alive topics, both ending in the server
     * address. A failure resets the MQTT client, and the next Connected status retries through
     * resubscribeThingTopics().
     */
    public static void subscribeThingTopics() {
        if (mqttManager == null) {
            return;
        }
        try {
            String mainTopic = "Dealdig/keep/alive/notify/" + TApplication.getServerAddress();
            String eventTopic = "Dealdig/device_change/notify/" + TApplication.getServerAddress();
            Logger.debug("设备注册话题订阅", eventTopic);
            getInstance().getMqttManager().subscribeToTopic(eventTopic, AWSIotMqttQos.QOS0, messageCallback);
            getInstance().getMqttManager().subscribeToTopic(mainTopic, AWSIotMqttQos.QOS0, messageCallback);
        } catch (Exception e) {
            Logger.debug("设备注册话题订阅出错，MQtt未链接","新建连接");
            e.printStackTrace();
            resetMqttManager();
        }
    }

    /**
     * 释放所有AWS客户端；needReleaseThings为true时同时清空已订阅设备列表
     */
    public static synchronized void releaseAwsClients(boolean needReleaseThings) {
        // Shares the class lock with the build block in getInstance(), so a release cannot
        // interleave with a build. Passing false keeps subscribedThings for the rebuild;
        // transferUtility is left in place either way.
        instance = null;
        // 断开后不再自动重连mqtt
        autoReconnect = false;
        iotDataClient = null;
        iotClient = null;
        if (mqttManager != null) {
            mqttManager.resetReconnect();
            mqttManager.disconnect();
        }
        mqttManager = null;
        identityProvider = null;
        credentialsProvider = null;
        syncManager = null;
        lambdaFactory = null;
        if (needReleaseThings) {
            subscribedThings = null;
        }
        System.gc();
    }

    /**
     * Subscribes only while mqttConnected is true. A topic skipped while disconnected is not
     * stored, and a reconnect restores only subscribedThings and the fixed topics.
     */
    public void subscribeTopic(String topic) {
        try {
            if (mqttConnected) {
                Logger.debug("订阅话题", topic);
                mqttManager.subscribeToTopic(topic, AWSIotMqttQos.QOS0, messageCallback);
            }
        } catch (Exception e) {
            Logger.debug("订阅异常，重新创建连接", "");
            e.printStackTrace();
            resetMqttManager();
        }
    }

    /**
     * Publishes a fixed JSON flag to the config topic of the named device. Errors are printed and
     * no reset follows.
     */
    public void sendDeviceConfig(String deviceName) {
        try {
            String mainTopic = "Dealdig/devices/config/notify/" + deviceName;
            Logger.debug("发送话题：", mainTopic);
            getInstance().getMqttManager().publishString("{\"device_config\":\"true\"}", mainTopic, AWSIotMqttQos.QOS0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
