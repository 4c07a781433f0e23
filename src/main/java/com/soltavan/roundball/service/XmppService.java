/*
 * Runs a bound Android service that owns one lazily created XMPP connection adapter and teaches
 * Smack how to parse this app's custom IQ and packet-extension payloads. onCreate registers with
 * the default EventBus and a connectivity receiver, reads the account credentials from default
 * shared preferences, and registers all providers before any connection exists. onStartCommand
 * then builds the connection through getConnection and resets it when a password is stored. Bus
 * events either schedule a token refresh or trigger state logging, a reset or a background
 * connection task. Each inner parser walks the pull stream of one element and returns a ParsedIQ,
 * RawIQ or extension, stopping at the end tag at its starting depth.
 */
package com.soltavan.roundball.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.soltavan.roundball.configs.ServerConfig;
import com.soltavan.roundball.model.EventBean;
import com.soltavan.roundball.xmpp.XmppConnectionAdapter;
import com.soltavan.roundball.xmpp.XmppManagerProxy;
import com.soltavan.roundball.xmpp.XmppService2;
import com.soltavan.roundball.xmpp.packet.ParsedIQ;
import com.soltavan.roundball.xmpp.packet.RawIQ;
import com.soltavan.roundball.xmpp.packet.WifiRobotExtension;

import lib.common.base.task.TaskRunner2;
import app.core.base.util.Logger;
import lib.common.base.xmpp.sasl.ScramSha1Mechanism;
import lib.common.base.xmpp.sasl.XOauth2Mechanism;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.jivesoftware.smack.provider.PrivacyProvider;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.packet.ChatStateExtension;
import org.jivesoftware.smackx.ping.provider.PingProvider;
import org.jivesoftware.smackx.provider.DelayInfoProvider;
import org.jivesoftware.smackx.provider.DiscoverInfoProvider;
import org.jivesoftware.smackx.provider.DiscoverItemsProvider;
import org.jivesoftware.smackx.provider.VCardProvider;
import org.jivesoftware.smackx.pubsub.provider.EventProvider;
import org.jivesoftware.smackx.pubsub.provider.ItemProvider;
import org.jivesoftware.smackx.pubsub.provider.ItemsProvider;
import org.jivesoftware.smackx.pubsub.provider.PubSubProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Keeps the connection in a field of the service instance, so it lives as long as the service and
 * is shared by every bound client and every bus event handler.
 */
public class XmppService extends Service {

    /**
     * The same binder is returned to every onBind caller, so in-process clients reach this exact
     * service object through getService.
     */
    private final LocalBinder binder = new LocalBinder();

    private SharedPreferences preferences;

    /**
     * Read once in onCreate and handed to the adapter only when getConnection first creates it, so
     * later changes in preferences are not seen by an existing connection.
     */
    private String username;
    private String password;

    /**
     * Package-private and null until getConnection first runs; every event handler checks it for
     * null before use.
     */
    XmppConnectionAdapter connection;

    private NotificationManager notificationManager;

    /**
     * Created in the constructor, registered in onCreate and unregistered in onDestroy; these two
     * calls must stay paired, because Android throws IllegalArgumentException when a receiver that
     * is not registered is unregistered.
     */
    private BroadcastReceiver connectivityReceiver;

    /**
     * Built once in the constructor with a reference back to this service and exposed through
     * getListener.
     */
    private final XmppService2 listener;

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public XmppService2 getListener() {
        return listener;
    }


    /**
     * Runs before onCreate, when the service has no usable Context yet, so it only builds helper
     * objects that keep a reference to this and defers every system call to onCreate.
     */
    public XmppService() {

        this.listener = new XmppManagerProxy(this);
        this.connectivityReceiver = new ConnectivityReceiver(this);
    }

    /**
     * Lets a client bound in the same process get the service object directly, without IPC.
     */
    public class LocalBinder extends Binder {
        public XmppService getService() {
            return XmppService.this;
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.info("service onCreate");
        // EventBus finds onEventMainThread by its name and from then on delivers posted EventBean
        // objects to it on the main thread.
        EventBus.getDefault().register(this);
        registerReceiver(connectivityReceiver, new IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION));

        this.notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        this.preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // parseName keeps only the part before '@', so a stored value of the form node@domain
        // becomes node; surrounding spaces are trimmed first.
        username = StringUtils.parseName(preferences.getString("account_username", "").trim());

        // Unlike the username, the password is neither trimmed nor parsed.
        password = preferences.getString("account_password", "");

        // Providers go into the process-wide ProviderManager singleton and must be in place before
        // any connection is created, or incoming stanzas with these elements would not be parsed
        // by them.
        registerProviders(ProviderManager.getInstance());

        // A static setting for every Roster: incoming subscription requests are left for the app
        // to accept or reject instead of being answered automatically.
        Roster.setDefaultSubscriptionMode(Roster.SubscriptionMode.manual);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info("service onDestroy");
        EventBus.getDefault().unregister(this);
        unregisterReceiver(connectivityReceiver);
        // The shutdown work runs on its own thread, so onDestroy returns without waiting for it;
        // the connection field is not cleared here.
        new Thread(new ShutdownTask(this)).start();
    }

    /**
     * Event code 2106 only schedules a token refresh with arguments 3 and true on an existing
     * connection and is otherwise dropped; every other code goes on to handleEvent.
     */
    public void onEventMainThread(EventBean event) {
        if (2106 == event.getWhat()) {
            if (this.connection != null) {
                this.connection.scheduleTokenRefresh(3, true);
            }
            return;
        }
        handleEvent(event);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        Logger.info("service onStartCommand");
        // With an empty stored password no connection is created at all; otherwise the adapter is
        // created on first use and then reset.
        if (!TextUtils.isEmpty(password)) {
            getConnection();
            this.connection.reset();
        }
        // If the process is killed, Android restarts the service and redelivers the last intent,
        // so this connect path runs again.
        return Service.START_REDELIVER_INTENT;
    }

    /**
     * Each provider is keyed by element name plus namespace; IQ and extension providers are kept
     * in separate tables, so "command" in jabber:client and "command" in yg-ai:command map to
     * different parsers.
     */
    private void registerProviders(ProviderManager providerManager) {
        providerManager.addIQProvider("query", "jabber:iq:privacy", new PrivacyProvider());

        providerManager.addExtensionProvider("delay", "urn:xmpp:delay", new DelayInfoProvider());

        // service discovery item, info
        providerManager.addIQProvider("query", "http://jabber.org/protocol/disco#items",
                new DiscoverItemsProvider());
        providerManager.addIQProvider("query", "http://jabber.org/protocol/disco#info",
                new DiscoverInfoProvider());

        // Chat State
        ChatStateExtension.Provider provider = new ChatStateExtension.Provider();
        // One ChatStateExtension.Provider instance serves all five chat-state element names.
        providerManager.addExtensionProvider("active", "http://jabber.org/protocol/chatstates", provider);
        providerManager.addExtensionProvider("composing", "http://jabber.org/protocol/chatstates", provider);
        providerManager.addExtensionProvider("paused", "http://jabber.org/protocol/chatstates", provider);
        providerManager.addExtensionProvider("inactive", "http://jabber.org/protocol/chatstates", provider);
        providerManager.addExtensionProvider("gone", "http://jabber.org/protocol/chatstates", provider);

        providerManager.addIQProvider("pubsub", "http://jabber.org/protocol/pubsub", new PubSubProvider());
        providerManager.addExtensionProvider("items", "http://jabber.org/protocol/pubsub", new ItemsProvider());
        providerManager.addExtensionProvider("item", "http://jabber.org/protocol/pubsub", new ItemProvider());
        providerManager.addIQProvider("x", "vcard-temp:x:update", new DiscoverInfoProvider());
        providerManager.addExtensionProvider("items", "http://jabber.org/protocol/pubsub#event", new ItemsProvider());
        providerManager.addExtensionProvider("item", "http://jabber.org/protocol/pubsub#event", new ItemProvider());
        providerManager.addExtensionProvider("event", "http://jabber.org/protocol/pubsub#event", new EventProvider());

        // signaling
        providerManager.addExtensionProvider("signaling", "jabber:client", new SignalingExtensionParser());
        // The same parser class reads both the signaling and the command extension; it stores the
        // content under the element's own name, so the two stay apart.
        providerManager.addExtensionProvider("command", "jabber:client", new SignalingExtensionParser());

        // wifi robot
        providerManager.addExtensionProvider("wifiRobot", "jabber:client", new WifiRobotExtensionParser());
        // avs事件
        providerManager.addExtensionProvider("AVSDevInfo", "yg-ai:alexa-voice-service", new JsonExtensionParser("AVSDevInfo"));
        // Both names yield a "jsonBody" extension, and the key given to the constructor is what
        // tells them apart.
        providerManager.addExtensionProvider("AVSAuthInfo", "yg-ai:alexa-voice-service", new JsonExtensionParser("AVSAuthInfo"));

        providerManager.addIQProvider("command", "yg-ai:command", new RawIQParser());

        // These four requests only report a result code, which SimpleResultParser stores under the
        // IQ element name.
        providerManager.addIQProvider("clientOnlineMonitoring", "yg-ai:clientOnlineMonitoring", new SimpleResultParser());
        providerManager.addIQProvider("send_gsm_invation", "yg-ai:send_GSM", new SimpleResultParser());
        providerManager.addIQProvider("deleteHistoryMessage", "yg-ai:deleteHistoryMessage", new SimpleResultParser());
        providerManager.addIQProvider("robotUpgradeFromApp", "yg-ai:robotUpgradeFromApp", new SimpleResultParser());

        // Each request below has its own parser because its reply carries named fields besides the
        // result code.
        providerManager.addIQProvider("not_exist", "yg-ai:check_exist", new CheckExistParser());
        providerManager.addIQProvider("getHistoryMessage", "yg-ai:getHistoryMessage", new HistoryMessageParser());
        providerManager.addIQProvider("getRobotVersion", "yg-ai:getRobotVersion", new RobotVersionParser());
        providerManager.addIQProvider("robotUpgradeCheck", "yg-ai:robotUpgradeCheck", new RobotUpgradeCheckParser());
        providerManager.addIQProvider("getLatestVersion", "yg-ai:getLatestVersion", new LatestVersionParser());
        providerManager.addIQProvider("robotGetImage_v2", "yg-ai:robotGetImage_v2", new RobotImageParser());
        providerManager.addIQProvider("getIdentityIdInfo", "yg-ai:getIdentityIdInfo", new IdentityIdParser());
        providerManager.addIQProvider("commitToken", "yg-ai:commitToken", new CommitTokenParser());
        providerManager.addIQProvider("robotAppointment", "yg-ai:robotAppointment", new RobotAppointmentParser());

        providerManager.addIQProvider("ping", "urn:xmpp:ping", new PingProvider());

        //vCard
        providerManager.addIQProvider("vCard", "vcard-temp", new VCardProvider());


        // x-oauth2 mechanism
        SASLAuthentication.registerSASLMechanism("X-OAUTH2", XOauth2Mechanism.class);

        // scram-sha1 mechanism
        SASLAuthentication.registerSASLMechanism("SCRAM-SHA-1", ScramSha1Mechanism.class);
        // Only SCRAM-SHA-1 is also put on Smack's supported mechanism list here; X-OAUTH2 is
        // registered but not added to that list in this method.
        SASLAuthentication.supportSASLMechanism("SCRAM-SHA-1");
    }

    /**
     * Codes other than 3000, 3001 and 3002 are ignored; each branch logs the connection and
     * returns if it is still null.
     */
    private void handleEvent(EventBean event) {
        if (3000 == event.getWhat()) {
            Logger.info("mConnection:" + connection);
            if (connection == null) {
                return;
            }
            Logger.info("isConnected:" + connection.getConnection().isConnected());
            Logger.info("isAuthenticated:" + connection.getConnection().isAuthenticated());
            Logger.info("isWasAuthenticated:" + connection.getConnection().isWasAuthenticated());
            Logger.info("isConnect:" + connection.connectRequested);
            Logger.info("isLogin:" + connection.loggedIn);
            // Dumps the adapter's own reconnection state and then its socket state, after the
            // flags above.
            connection.reconnectionManager.log();
            connection.getConnection().logSocket();
        } else if (3001 == event.getWhat()) {
            Logger.info("mConnection:" + connection);
            if (connection == null) {
                return;
            }
            connection.reset();
        } else if (3002 == event.getWhat()) {
            Logger.info("mConnection:" + connection);
            if (connection == null) {
                return;
            }
            // The handler runs on the main thread, so the connection work is handed to the
            // TaskRunner2 executor instead of running here.
            TaskRunner2.getInstance().execute(new ConnectionTaskRunnable(this));
        }
    }

    /**
     * Synchronized so that callers on different threads cannot create two adapters; host, port and
     * service name are read from ServerConfig only on this first call.
     */
    public synchronized XmppConnectionAdapter getConnection() {
        if (this.connection == null) {
            Logger.debug("登陆时服务器地址ip " + ServerConfig.getXmppHost() + " port " + ServerConfig.getXmppPort() + " domain " + ServerConfig.getServiceName());
            // A static Smack setting: every reply collector in the process waits at most 5000 ms
            // for an answer.
            SmackConfiguration.setPacketReplyTimeout(5000);
            ConnectionConfiguration configuration = new ConnectionConfiguration(ServerConfig.getXmppHost(),
                    Integer.parseInt(ServerConfig.getXmppPort()), ServerConfig.getServiceName());
            configuration.setDebuggerEnabled(false);
            // Smack's built-in reconnection is turned off; the adapter carries its own
            // reconnectionManager, which handleEvent logs.
            configuration.setReconnectionAllowed(false);
            this.connection = new XmppConnectionAdapter(configuration, username, password, this);
        }
        return this.connection;
    }


    /**
     * Requires onCreate to have run, since notificationManager is only assigned there.
     */
    public void cancelNotification(int id) {
        notificationManager.cancel(id);
    }

    /**
     * 消息解析
     */
    private abstract class IQParserBase implements IQProvider {
        /**
         * Name and namespace are read while the parser still sits on the opening tag, before
         * parseBody moves it; subclasses only add fields to the ParsedIQ that is already built.
         */
        @Override
        public final IQ parseIQ(XmlPullParser parser) throws Exception {
            String iqName = parser.getName();
            String iqNamespace = parser.getNamespace();

            ParsedIQ result = new ParsedIQ(iqName, iqNamespace);
            parseBody(parser, result);
            return result;
        }

        protected abstract void parseBody(XmlPullParser parser, ParsedIQ result) throws XmlPullParserException,
                IOException;
    }

    // Collects the raw text of everything inside the element.
    private class RawIQParser implements IQProvider {

        /**
         * The depth check lets nested elements pass, because an END_TAG deeper than initialDepth
         * does not stop the loop; the text of each event up to the matching end tag is appended in
         * order.
         */
        public String readText(XmlPullParser parser, int initialDepth) throws XmlPullParserException,
                IOException {
            StringBuilder buff = new StringBuilder();
            while (parser.next() != XmlPullParser.END_TAG || parser.getDepth() != initialDepth) {
                buff.append(parser.getText());
            }
            String json = buff.toString();
            return json;
        }

        @Override
        public IQ parseIQ(XmlPullParser parser) throws Exception {
            // The depth is taken while the parser is on the IQ child's start tag, which is the
            // depth of its matching end tag.
            return new RawIQ(readText(parser, parser.getDepth()));

        }
    }

    // Result code of the request, -100 when it is missing or not a number.
    private class SimpleResultParser extends IQParserBase {

        /**
         * Starts from the current event, the element's own start tag, rather than calling next
         * first; only the two exact spellings match, and when several result tags appear the last
         * number parsed wins.
         */
        public String parseResultCode(XmlPullParser parser, int initialDepth) throws XmlPullParserException,
                IOException {
            int resultCode = -100;
            int eventType = parser.getEventType();
            do {
                if (eventType == XmlPullParser.START_TAG) {
                    if ("request_result".equals(parser.getName()) || "REQUEST_RESULT".equals(parser.getName())) {
                        try {
                            // nextText leaves the parser on the result element's END_TAG, so the
                            // next call to next continues with the following sibling.
                            resultCode = Integer.parseInt(parser.nextText());
                        } catch (NumberFormatException e) {
                        }
                    }

                }
                eventType = parser.next();
            } while (!(eventType == XmlPullParser.END_TAG && parser.getDepth() == initialDepth));
            return String.valueOf(resultCode);
        }


        @Override
        protected void parseBody(XmlPullParser parser, ParsedIQ result) throws XmlPullParserException,
                IOException {
            // The code is stored under the IQ element name, so a deleteHistoryMessage reply puts
            // it under "deleteHistoryMessage".
            result.addField(result.getElementName(), parseResultCode(parser, parser.getDepth()));
        }
    }


    // Builds a JSON string; the phone numbers are only added when request_result is "1".
    private class CheckExistParser extends IQParserBase {

        /**
         * Calls next first, so the opening tag itself is skipped; tag names match in any case, and
         * the result text is put into the JSON without quotes.
         */
        public String parsePhoneNumbers(XmlPullParser parser, int initialDepth) throws XmlPullParserException,
                IOException {
            StringBuilder buff = new StringBuilder();
            List<String> numbers = new ArrayList<String>();
            String resultString = "";
            int eventType = parser.next();

            while (!(eventType == XmlPullParser.END_TAG && parser.getDepth() == initialDepth)) {
                if (eventType == XmlPullParser.START_TAG) {
                    String tag = parser.getName();
                    if (tag.equalsIgnoreCase("request_result")) {
                        buff.append("{");
                        buff.append("\"request_result\"");
                        buff.append(":");
                        resultString = parser.nextText();
                        buff.append(resultString);
                    } else if (tag.equalsIgnoreCase("phone_number")) {
                        String phoneNumber = parser.nextText();
                        numbers.add(phoneNumber);
                    }
                }
                eventType = parser.next();
            }

            // For result "1" with numbers a and b the output is
            // {"request_result":1,"phone_number":["a","b"]}; for result "0" it is
            // {"request_result":0}; numbers are collected in both cases but only written for "1".
            if (resultString.equals("1")) {
                buff.append(",");
                buff.append("\"phone_number\"");
                buff.append(":[");
                for (int i = 0; i < numbers.size(); i++) {
                    // Only the first entry has no leading comma, so the array stays
                    // comma-separated.
                    if (i == 0) {
                        buff.append("\"");
                        buff.append(numbers.get(i));
                        buff.append("\"");
                    } else {
                        buff.append(",");
                        buff.append("\"");
                        buff.append(numbers.get(i));
                        buff.append("\"");
                    }
                }
                buff.append("]");
            }
            buff.append("}");
            String json = buff.toString();
            return json;
        }

        @Override
        protected void parseBody(XmlPullParser parser, ParsedIQ result) throws XmlPullParserException,
                IOException {
            result.addField(result.getElementName(), parsePhoneNumbers(parser, parser.getDepth()));
        }
    }

    private class HistoryMessageParser extends IQParserBase {

        /**
         * Builds {"request_result":R,"messageContent":C}, with R and C copied as raw text; the
         * shape relies on request_result coming before messageContent in the stream.
         */
        public String parseContent(XmlPullParser parser, int initialDepth) throws XmlPullParserException,
                IOException {
            StringBuilder buff = new StringBuilder();

            int eventType = parser.next();
            while (!(eventType == XmlPullParser.END_TAG && parser.getDepth() == initialDepth)) {
                if (eventType == XmlPullParser.START_TAG) {
                    String tag = parser.getName();
                    if (tag.equalsIgnoreCase("request_result")) {
                        buff.append("{");
                        buff.append("\"request_result\"");
                        buff.append(":");
                        buff.append(parser.nextText());
                    } else if (tag.equalsIgnoreCase("messageContent")) {
                        buff.append(",");
                        buff.append("\"messageContent\"");
                        buff.append(":");
                        buff.append(parser.nextText());
                    }
                }
                eventType = parser.next();
            }

            buff.append("}");
            String result = buff.toString();
            return result;
        }

        @Override
        protected void parseBody(XmlPullParser parser, ParsedIQ result) throws XmlPullParserException, IOException {
            result.addField(result.getElementName(), parseContent(parser, parser.getDepth()));
        }
    }

    private class RobotVersionParser extends IQParserBase {

        @Override
        protected void parseBody(XmlPullParser parser, ParsedIQ result) throws XmlPullParserException,
                IOException {
            // The result code goes under the IQ element name, and the version and account under
            // their own keys; tag names must match exactly in case.
            int initialDepth = parser.getDepth();
            int eventType = parser.getEventType();
            do {
                if (eventType == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if ("request_result".equals(name)) {
                        result.addField(result.getElementName(), parser.nextText());
                    }
                    else if ("robotVersion".equals(name)) {
                        result.addField("robotVersion", parser.nextText());
                    }
                    else if ("robotAccount".equals(name)) {
                        result.addField("robotAccount", parser.nextText());
                    }
                }
                eventType = parser.next();
            } while (!(eventType == XmlPullParser.END_TAG && parser.getDepth() == initialDepth));
        }
    }

    private class RobotUpgradeCheckParser extends IQParserBase {

        @Override
        protected void parseBody(XmlPullParser parser, ParsedIQ result) throws XmlPullParserException,
                IOException {
            // Same walk as the version parser, with upgrade details (version, account,
            // description, size) each stored under its tag name.
            int initialDepth = parser.getDepth();
            int eventType = parser.getEventType();
            do {
                if (eventType == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if ("request_result".equals(name)) {
                        result.addField(result.getElementName(), parser.nextText());
                    }
                    else if ("latestVersion".equals(name)) {
                        result.addField("latestVersion", parser.nextText());
                    }
                    else if ("robotAccount".equals(name)) {
                        result.addField("robotAccount", parser.nextText());
                    }
                    else if ("description".equals(name)) {
                        result.addField("description", parser.nextText());
                    }
                    else if ("fileSize".equals(name)) {
                        result.addField("fileSize", parser.nextText());
                    }
                }
                eventType = parser.next();
            } while (!(eventType == XmlPullParser.END_TAG && parser.getDepth() == initialDepth));
        }
    }

    private class LatestVersionParser extends IQParserBase {

        @Override
        protected void parseBody(XmlPullParser parser, ParsedIQ result) throws XmlPullParserException,
                IOException {
            // Collects the download details of the latest version; the result code is again stored
            // under the IQ element name.
            int initialDepth = parser.getDepth();
            int eventType = parser.getEventType();
            do {
                if (eventType == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if ("request_result".equals(name)) {
                        result.addField(result.getElementName(), parser.nextText());
                    }
                    else if ("latestVersion".equals(name)) {
                        result.addField("latestVersion", parser.nextText());
                    }
                    else if ("fileName".equals(name)) {
                        result.addField("fileName", parser.nextText());
                    }
                    else if ("fileSize".equals(name)) {
                        result.addField("fileSize", parser.nextText());
                    }
                    else if ("url".equals(name)) {
                        result.addField("url", parser.nextText());
                    }
                }
                eventType = parser.next();
            } while (!(eventType == XmlPullParser.END_TAG && parser.getDepth() == initialDepth));
        }
    }


    private class RobotImageParser extends IQParserBase {
        @Override
        protected void parseBody(XmlPullParser parser, ParsedIQ result) throws XmlPullParserException,
                IOException {
            // Reads the account and image URL plus a result code stored under "robotGetImage_v2".
            int initialDepth = parser.getDepth();
            int eventType = parser.getEventType();
            do {
                if (eventType == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if ("request_result".equals(name)) {
                        result.addField(result.getElementName(), parser.nextText());
                    }
                    else if("robotAccount".equals(name)) {
                        result.addField("robotAccount", parser.nextText());
                    }
                    else if("imageURL".equals(name)) {
                        result.addField("imageURL", parser.nextText());
                    }
                }
                eventType = parser.next();
            } while (!(eventType == XmlPullParser.END_TAG && parser.getDepth() == initialDepth));
        }
    }


    private class IdentityIdParser extends IQParserBase {

        @Override
        protected void parseBody(XmlPullParser parser, ParsedIQ result) throws XmlPullParserException,
                IOException {
            // Unlike its siblings it matches tags in any case and stores the result under
            // "request_result" instead of the element name, so readers must use that key.
            int initialDepth = parser.getDepth();
            int eventType = parser.getEventType();
            do {
                if (eventType == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    // Logs every start tag name it meets, including the outer element.
                    Logger.verbose("my_request_result", name);
                    if ("request_result".equalsIgnoreCase(name)) {
                        result.addField("request_result", parser.nextText());
                    }
                    else if ("identityPoolId".equalsIgnoreCase(name)) {
                        result.addField("identityPoolId", parser.nextText());
                    }
                    else if ("identityId".equalsIgnoreCase(name)) {
                        result.addField("identityId", parser.nextText());
                    }
                    else if ("token".equalsIgnoreCase(name)) {
                        result.addField("token", parser.nextText());
                    }
                    else if ("endPoint".equalsIgnoreCase(name)) {
                        result.addField("endPoint", parser.nextText());
                    }
                    else if ("region".equalsIgnoreCase(name)) {
                        result.addField("region", parser.nextText());
                    }
                    else if ("developer_provider_name".equalsIgnoreCase(name)) {
                        result.addField("developer_provider_name", parser.nextText());
                    }
                }
                eventType = parser.next();
            } while (!(eventType == XmlPullParser.END_TAG && parser.getDepth() == initialDepth));
        }
    }

    private class CommitTokenParser extends IQParserBase {

        @Override
        protected void parseBody(XmlPullParser parser, ParsedIQ result) throws XmlPullParserException,
                IOException {
            int initialDepth = parser.getDepth();
            int eventType = parser.getEventType();
            do {
                if (eventType == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    // Only the two exact spellings of the result tag match, while the token fields
                    // need exact upper case.
                    if ("request_result".equals(parser.getName()) || "REQUEST_RESULT".equals(parser.getName())) {
                        result.addField(result.getElementName(), parser.nextText());
                    }
                    else if ("ACCESS_TOKEN".equals(name)) {
                        result.addField("ACCESS_TOKEN", parser.nextText());
                    }
                    else if ("EXPIRES_IN".equals(name)){
                        result.addField("EXPIRES_IN", parser.nextText());
                    }
                }
                eventType = parser.next();
            } while (!(eventType == XmlPullParser.END_TAG && parser.getDepth() == initialDepth));
        }
    }

    private class RobotAppointmentParser extends IQParserBase {

        @Override
        protected void parseBody(XmlPullParser parser, ParsedIQ result) throws XmlPullParserException,
                IOException {
            int initialDepth = parser.getDepth();
            int eventType = parser.getEventType();
            do {
                if (eventType == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    // The result is stored under both the element name and "request_result", so
                    // readers using either key find it.
                    if ("request_result".equals(parser.getName())) {
                        String text = parser.nextText();
                        result.addField(result.getElementName(), text);
                        result.addField("request_result", text);
                    }
                    else if ("robotAccount".equals(name)) {
                        result.addField("robotAccount", parser.nextText());
                    }
                    else if ("operationType".equals(name)) {
                        result.addField("operationType", parser.nextText());
                    }
                    else if ("robotAppointments".equals(name)) {
                        result.addField("robotAppointments", parser.nextText());
                    }
                }
                eventType = parser.next();
            } while (!(eventType == XmlPullParser.END_TAG && parser.getDepth() == initialDepth));
        }
    }


    private class WifiRobotExtensionParser implements PacketExtensionProvider {

        /**
         * Copies four known child elements into setters on the extension; other children are
         * passed over without error.
         */
        private void parseBody(XmlPullParser parser, WifiRobotExtension extension) throws XmlPullParserException,
                IOException {
            int initialDepth = parser.getDepth();
            int eventType = parser.getEventType();
            do {
                if (eventType == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if ("from_jid".equals(name)) {
                        extension.setFromJid(parser.nextText());
                    } else if ("command".equals(name)) {
                        extension.setCommand(parser.nextText());
                    } else if ("NOTIFY_CLASS".equals(name)) {
                        extension.setNotifyClass(parser.nextText());
                    } else if ("MESSAGE_TIME".equals(name)) {
                        extension.setMessageTime(parser.nextText());
                    }
                }
                eventType = parser.next();
            } while (!(eventType == XmlPullParser.END_TAG && parser.getDepth() == initialDepth));
        }


        @Override
        public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
            // The extension takes the element name and namespace from the opening tag before
            // parseBody moves the parser.
            WifiRobotExtension pe = new WifiRobotExtension(parser.getName(), parser.getNamespace());
            parseBody(parser, pe);
            return pe;
        }
    }

    private class SignalingExtensionParser implements PacketExtensionProvider {

        /**
         * Starts at the current depth, so the element's own end tag stops the loop while deeper
         * end tags do not.
         */
        private String readText(XmlPullParser parser) throws XmlPullParserException, IOException {
            int initialDepth = parser.getDepth();
            StringBuilder buff = new StringBuilder();
            while (parser.next() != XmlPullParser.END_TAG || parser.getDepth() != initialDepth) {
                buff.append(parser.getText());
            }
            String json = buff.toString();
            return json;
        }


        @Override
        public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
            DefaultPacketExtension pe = new DefaultPacketExtension(parser.getName(), parser.getNamespace());
            String json = readText(parser);
            // After readText the parser sits on the element's end tag, whose name equals the start
            // tag's, so the value key is "signaling" or "command".
            pe.setValue(parser.getName(), json);
            return pe;
        }
    }

    // Puts the raw element content into a "jsonBody" extension under the given key.
    private class JsonExtensionParser implements PacketExtensionProvider {
        /**
         * Key under which the raw content is stored in the extension.
         */
        private String name;

        public JsonExtensionParser(String name) {
            this.name = name;
        }

        private String readText(XmlPullParser parser) throws XmlPullParserException, IOException {
            int initialDepth = parser.getDepth();
            StringBuilder buff = new StringBuilder();
            while (parser.next() != XmlPullParser.END_TAG || parser.getDepth() != initialDepth) {
                buff.append(parser.getText());
            }
            String json = buff.toString();
            return json;
        }


        @Override
        public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
            // The element name and namespace are always the same no matter which element was
            // parsed; only the value key set in the constructor tells the sources apart.
            DefaultPacketExtension pe = new DefaultPacketExtension("jsonBody", "comm");
            String json = readText(parser);
            pe.setValue(name, json);
            return pe;
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning true makes Android call onRebind when a client binds again after all clients
        // have unbound; onRebind is not overridden, so that call does nothing extra.
        return true;
    }
}
