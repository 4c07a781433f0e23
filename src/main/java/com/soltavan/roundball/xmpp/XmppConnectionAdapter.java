/*
 * Wraps one Smack XMPP connection for the app: it connects, logs in with a fixed account and
 * password, and routes every inbound packet to app events, broadcasts, notifications or background
 * tasks. login() only works after a successful connect(). It registers the presence, message,
 * ping, parsed-IQ and raw-IQ listeners before authenticating, then fetches a token, builds the
 * roster and chat session, and posts the roster and contact tasks. Robot commands arrive as chat
 * messages carrying a command or wifiRobot extension, or as raw IQs, and all of them end in
 * handleRobotCommand. The listeners and the public accessors share the in-memory notifyMessages
 * list, which holds the newest entry first.
 */
package com.soltavan.roundball.xmpp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tencent.android.tpush.XGPushConfig;
import com.soltavan.roundBall.R;
import com.soltavan.roundball.configs.AppBuildInfo;
import com.soltavan.roundball.configs.PresenceMapper;
import com.soltavan.roundball.configs.ServerConfig;
import com.soltavan.roundball.configs.TApplication;
import com.soltavan.roundball.model.AppVersionBean;
import com.soltavan.roundball.model.BespokeTimeBean;
import com.soltavan.roundball.model.ChatEventBean;
import com.soltavan.roundball.model.Contact;
import com.soltavan.roundball.model.ContactAndDeviceForRobot;
import com.soltavan.roundball.model.ContactStruct;
import com.soltavan.roundball.model.DisplayNotifyMsg;
import com.soltavan.roundball.model.EventBean;
import com.soltavan.roundball.model.IdentityInfo;
import com.soltavan.roundball.model.Msg;
import com.soltavan.roundball.model.NotifyMessage;
import com.soltavan.roundball.model.RobotStatus;
import com.soltavan.roundball.model.RobotUpgradeCheckBean;
import com.soltavan.roundball.model.RobotVersionBean;
import com.soltavan.roundball.model.UserInfo;
import com.soltavan.roundball.service.XmppService;
import com.soltavan.roundball.xmpp.chat.ChatManager;
import com.soltavan.roundball.xmpp.chat.ChatMessage;
import com.soltavan.roundball.xmpp.chat.ChatMessage2;
import com.soltavan.roundball.xmpp.chat.ChatSession;
import com.soltavan.roundball.xmpp.chat.ChatTypes;
import com.soltavan.roundball.xmpp.packet.JsonPacketExtension;
import com.soltavan.roundball.xmpp.packet.ParsedIQ;
import com.soltavan.roundball.xmpp.packet.RawIQ;
import com.soltavan.roundball.xmpp.packet.RobotMessageParser;
import com.soltavan.roundball.xmpp.packet.WifiRobotExtension;
import com.soltavan.roundball.xmpp.packet.XmppMessage;
import com.soltavan.roundball.xmpp.packet.XmppPacketFactory;
import com.soltavan.roundball.xmpp.ping.PingManager;
import com.soltavan.roundball.xmpp.roster.RosterAdapter;
import com.soltavan.roundball.xmpp.roster.RosterApi;

import lib.common.base.constant.CommandType;
import app.protocol.NotifyClass;
import app.protocol.NotifyMsgType;
import lib.common.base.constant.NotifySubCmd;
import lib.common.base.constant.ResponseSubCmd;
import lib.common.base.constant.UpdateStatus;
import app.core.common.task.ChatLoader;
import lib.common.base.event.EventBus2;
import lib.common.base.task.TaskDispatcher;
import lib.app.base.task.TaskExecutor;
import app.task.TaskRunner;
import lib.common.base.task.TaskRunner2;
import app.util.AwsStatusManager;
import core.app.base.util.CallManager;
import app.util.DateUtil;
import app.util.DensityUtils;
import app.core.base.util.Logger;
import com.app.core.util.NotificationDispatcher;
import app.core.base.util.RobotUtil;
import lib.common.base.util.UpdateNickTask;
import app.aws.AwsServiceManager;
import app.aws.RobotCloud;
import lib.common.base.util.identity.IdentityRequest;
import lib.common.base.xmpp.ping.PingIq;
import lib.common.base.xmpp.pubsub.PubsubTask;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.PrivacyListManager;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.ChatStateManager;
import org.jivesoftware.smackx.ServiceDiscoveryManager;
import org.jivesoftware.smackx.filetransfer.FileTransferManager;
import org.jivesoftware.smackx.packet.DelayInformation;
import org.jivesoftware.smackx.packet.DiscoverInfo;
import org.jivesoftware.smackx.packet.VCard;
import org.jivesoftware.smackx.ping.packet.Ping;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XmppConnectionAdapter implements XmppConnection {
	private final PresenceListener presenceListener = new PresenceListener();
	private final PingListener pingListener = new PingListener();
	private final IqResultListener iqResultListener = new IqResultListener();
	private final CommandIqListener commandIqListener = new CommandIqListener();
	private final ConnectionStateListener connectionStateListener = new ConnectionStateListener();
	/**
	 * Every producer inserts at index 0, so the list stays newest first. A successful reconnection
	 * empties it.
	 */
	private List<DisplayNotifyMsg> notifyMessages = new ArrayList<DisplayNotifyMsg>();
	private IncomingMessageListener messageListener = new IncomingMessageListener();
	DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
	/**
	 * Public status flags read by other classes. loginPending is cleared at the end of a
	 * successful login. connectRequested is set when connect() succeeds and cleared on a clean
	 * close. loggedIn is set only after the whole login sequence finishes and is cleared on a
	 * clean close.
	 */
	public boolean loginPending = false;
	public boolean connectRequested = false;
	public boolean loggedIn = false;
	AppXmppConnection connection;
	public final MyReconnectionManager reconnectionManager;
	private final LoginManager connectionChecker;
	private final String account;
	private final String password;
	final XmppService service;
	/**
	 * Holds the localized text of the latest connect() or login() failure. It is overwritten but
	 * never cleared, so it is only meaningful right after one of them returns false.
	 */
	private String errorMessage;
	/**
	 * presenceStatus and presenceMode keep the last values sent by notifyErrorCode, which reuses
	 * them when a call passes a null status or a type with no presence mode.
	 */
	private String presenceStatus;
	private int presenceMode;
	private int priority;
	private ChatManager chatSession;
	private RosterAdapter roster;
	private SharedPreferences preferences;
	private TApplication app;
	private UserInfo userInfo;
	/**
	 * Guards syncRoster so that at most one RosterSyncTask is ever posted. Nothing in this class
	 * resets it, not even a reconnect.
	 */
	private boolean rosterSynced = false;
	private FileTransferManager fileTransferManager;
	public XmppConnectionAdapter(ConnectionConfiguration connConfig, String account, String password, XmppService service) {
		this(new AppXmppConnection(connConfig), account, password, service);
	}

	/**
	 * The connection is supplied already built. The constructor only stores state and binds
	 * helpers; no network traffic happens until connect() is called.
	 */
	public XmppConnectionAdapter(AppXmppConnection connection, String account, String password, XmppService service) {
		this.connection = connection;
		// The result is discarded. The call only ensures a PrivacyListManager is bound to this
		// connection.
		PrivacyListManager.getInstanceFor(this.connection);
		this.reconnectionManager = new MyReconnectionManager(this.connection);
		// LoginManager receives this adapter, and reset() later calls startLogin on it;
		// disconnect() stops it.
		this.connectionChecker = new LoginManager(this);

		this.account = account;
		this.password = password;
		this.service = service;
		Context appContext = this.service.getApplicationContext();
		// app stays null unless the application context is a TApplication. login, disconnect and
		// the connection listeners call methods on it, so they expect a TApplication.
		if(appContext instanceof TApplication)
			this.app = (TApplication) appContext;
		this.preferences = this.service.getPreferences();
		try {
			// The preference is stored as a string. A missing key gives "0", and non-numeric text
			// also falls back to priority 0.
			this.priority = Integer.parseInt(this.preferences.getString("connection_priority", "0"));
		} catch (NumberFormatException e) {
			this.priority = 0;
		}
		// The size is whatever DensityUtils.dpToPx returns for 40, capped at 192. For example, a
		// return of 120 is kept, while a return of 200 becomes 192.
		avatarSize = Math.min(DensityUtils.dpToPx(TApplication.getAppContext(), 40.0F), 192);
	}

	final int avatarSize;

	/**
	 * Queries the server's service discovery info and starts PubSub for each identity whose
	 * category is "pubsub" and type is "pep". A discovery failure is only logged, and login
	 * carries on without PubSub.
	 */
	private void checkPepSupport(){
		try{
			// Check PEP support for PubSub
			DiscoverInfo info = ServiceDiscoveryManager.getInstanceFor(connection).discoverInfo(
					connection.getServiceName());
			Iterator<DiscoverInfo.Identity> ii = info.getIdentities();
			while (ii.hasNext()) {
				DiscoverInfo.Identity i = ii.next();
				if ("pubsub".equals(i.getCategory()) &&
						"pep".equals(i.getType())) {
					initPubSub();
				}
			}
		}catch (XMPPException e){
			Logger.error((Object) "Unable to discover server features" , e);
		}

	}

	/**
	 * Adds these namespaces to the features ServiceDiscoveryManager reports for this client, so
	 * disco queries see caps, avatar, nick and ping support. login calls it before authenticating.
	 */
	private void registerFeatures(){

		ServiceDiscoveryManager sdm =
				ServiceDiscoveryManager.getInstanceFor(connection);
		sdm.addFeature("http://jabber.org/protocol/disco#info");
		sdm.addFeature("http://jabber.org/protocol/caps");
		sdm.addFeature("urn:xmpp:avatar:metadata");
		sdm.addFeature("urn:xmpp:avatar:metadata+notify");
		sdm.addFeature("urn:xmpp:avatar:data");
		sdm.addFeature("http://jabber.org/protocol/nick");
		sdm.addFeature("http://jabber.org/protocol/nick+notify");
		sdm.addFeature("urn:xmpp:ping");

		// The returned manager is not stored; obtaining it is enough to bind chat-state handling
		// to the connection.
		ChatStateManager.getInstance(connection);
	}



	/**
	 * Answers incoming pings. Only GET-type PingIq packets get a reply; RESULT and other types are
	 * ignored. The reply copies the request's packet ID and goes back to the sender so the pinger
	 * can match it.
	 */
	private class PingListener implements PacketListener {
		@Override
		public void processPacket(Packet packet) {
			if (!(packet instanceof PingIq))
				return;

			PingIq iq = (PingIq) packet;
			if (iq.getType().equals(IQ.Type.GET)) {
				PingIq answer = new PingIq();
				answer.setType(IQ.Type.RESULT);
				answer.setTo(iq.getFrom());
				answer.setPacketID(iq.getPacketID());
				connection.sendPacket(answer);
			}
		}
	}



	/**
	 * The task is built with the bare JID of the logged-in user, so "user@host/res" becomes
	 * "user@host". The instance is not kept.
	 */
	private void initPubSub(){
		new PubsubTask(connection,
				StringUtils.parseBareAddress(connection.getUser()));
	}
	@Override
	public synchronized boolean connect() {
		if (connection.isConnected()) {
			return true;
		}
		try {
			connection.connect();
			connection.addConnectionListener(connectionStateListener);
			connection.addConnectionListener(reconnectionManager);
			connectRequested = true;
			return true;
		} catch (XMPPException e) {
			Logger.info("connect error: XMPPException");
			errorMessage = service
					.getString(R.string.error_remote_server_timeout);
		} catch (Exception e) {
			Logger.info("connect error: Exception");
			errorMessage = service
					.getString(R.string.error_remote_server_timeout);
		}


		return false;
	}
	@Override
	public boolean disconnect() {
		app.setConfigured(false);
		if (connection != null) {
			if (connection.isConnected()) {
				connection.disconnect();
			}
			connection.isDestroy = true;

			connection.getConnectionListeners().clear();
		}
		connectionChecker.setStopped(true);
		return true;
	}

	@Override
	public boolean isAuthenticated() {
		return connection.isAuthenticated();

	}

	@Override
	public boolean isConnected() {
		return connection.isConnected();
	}

	/**
	 * Bounds used by notifyErrorCode to clamp presence priority. For example, -200 becomes -128
	 * and 300 becomes 128.
	 */
	private static final int MIN_PRIORITY = -128;
	private static final int MAX_PRIORITY = 128;
	/**
	 * Starts as a locally built JID and is replaced by the server-assigned user after login.
	 * getJid returns it, and it is null before the first login attempt.
	 */
	private String fullJid = null;
	@Override
	public synchronized boolean login() {
		if (connection.isAuthenticated())
			return true;

		if (!connection.isConnected())
			return false;

		try {

			// Provisional JID, for example account "u1" gives "u1@family/TAG". It is kept only if
			// the server reports no user after login.
			fullJid = account + "@" + "family" + "/"
					+ AppBuildInfo.getResourceTag();
			registerFeatures();



			// 添加在线状态监听
			connection.addPacketListener(presenceListener, new PacketTypeFilter(
					Presence.class));
			// 添加聊天消息的监听
			connection.addPacketListener(messageListener, new PacketTypeFilter(
					Message.class));


			// 添加ping的监听
			connection.addPacketListener(pingListener, new PacketTypeFilter(PingIq.class));

			// 添加iq的监听
			connection.addPacketListener(iqResultListener, new PacketTypeFilter(ParsedIQ.class));

			// 添加移动端json的iq的监听
			connection.addPacketListener(commandIqListener, new PacketTypeFilter(RawIQ.class));


			addFeatureNotifyListeners();


			// The listeners above are attached before authentication runs, so no presence, message
			// or IQ arriving right after login is missed.
			connection.login(account, password,
					AppBuildInfo.getResourceTag());

			String userJid = connection.getUser();
			if (userJid != null)
				fullJid = userJid;


			String myJid = fullJid;

			// Blocks this thread for up to 4 seconds waiting for the token reply. A schedule of 0
			// means a failed commit is not retried.
			fetchToken(0, true);



			// The return value is ignored. The call creates and caches the RosterAdapter before
			// the presence listener or the posted tasks need it.
			getContactManager();

			checkPepSupport();

			// chatSession is non-null only from here on, so getChatManager returns null before the
			// first successful login.
			chatSession = new ChatSession(connection.getChatManager(), service);
			TApplication.setUserJid(StringUtils.parseBareAddress(myJid));
			// Both the static user JID and the OpenChatTask use the bare form of the
			// server-confirmed JID, without a resource.
			ChatLoader.getInstance().post(new OpenChatTask(this, StringUtils.parseBareAddress(myJid)));
			userInfo = new UserInfo(myJid);


			// The app is marked configured and loginPending is cleared before the contact and
			// roster tasks are posted, so those tasks run against a configured app.
			app.setConfigured(true);
			loginPending = false;

			postLoginEvent(myJid);

			postContactsLoaded(myJid);

			// Posts RosterSyncTask only if no earlier login or incoming chat has already done so.
			syncRoster(myJid);


			// 设备的PING管理
			PingManager pingMonitor = PingManager.getInstanceFor(connection);
			// A new PingFailureListener is added on every successful login, and earlier ones are
			// not removed.
			pingMonitor.addPingFailedListener(new PingFailureListener(this));

			loggedIn = true;
			return true;
		} catch (XMPPException e) {
			// Smack's timeout text is told apart from other XMPP errors. A timeout maps to the
			// server-timeout string and any other XMPPException to the auth-error string. Any
			// other exception gives the generic connect-error string.
			if ("No response from the server.".equals(e.getMessage())) {

				errorMessage = service
						.getString(R.string.error_remote_server_timeout);
			} else {
				errorMessage = service
						.getString(R.string.dialog_auth_error);
			}
		} catch (Exception e) {
			errorMessage = service
					.getString(R.string.request_connect_error);
		}
		return false;
	}


	/**
	 * Builds an IQ from msg, stamps it with the current full JID and sends it without waiting for
	 * a reply. It returns false if sendPacket throws IllegalStateException, for example when not
	 * connected, or if a null is hit. True only means the packet was handed to the connection.
	 */
	public boolean sendMsgIq(Msg msg) {
		try {
			IQ iq = XmppPacketFactory.buildIq(msg);
			iq.setFrom(connection.getUser());
			Logger.info("send=xml:" + iq.toXML());
			connection.sendPacket(iq);
			return true;
		} catch (IllegalStateException e) {
			Logger.error(e);
			return false;
		} catch (NullPointerException e) {
			Logger.error(e);
			return false;
		}
	}
	/**
	 * Loads the user's own vCard, changes only the nickname, saves it and then sends a plain
	 * available presence. Any XMPP or argument failure returns false.
	 */
	public boolean updateNickName(String nickName) {
		VCard vcard = new VCard();
		try {
			vcard.load(connection);
			vcard.setNickName(nickName);
			vcard.save(connection);
			connection.sendPacket(new Presence(Presence.Type.available));
		} catch (XMPPException e) {
			e.printStackTrace();
			return false;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return false;
		}
		return true;

	}


	@Override
	public ChatManager getChatManager() {
		return chatSession;
	}

	public AppXmppConnection getConnection() {
		return connection;
	}

	public List<DisplayNotifyMsg> getNotifyMessages() {
		return notifyMessages;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}


	/**
	 * Posts LoadContactListTask with code 57; notifyRosterChanged posts the same task with a
	 * caller-chosen code.
	 */
	public void loadContactsAsync() {
		TaskDispatcher.getInstance()
				.post(new LoadContactListTask(this, 57));
	}


	/**
	 * The unsynchronized check skips blank logins and the common already-synced case cheaply. The
	 * second check under the lock stops two threads, such as login and the first incoming chat,
	 * from both posting RosterSyncTask.
	 */
	private void syncRoster(String login) {
		if(!DensityUtils.hasText(login) || rosterSynced){
			return;
		}
		synchronized (this){
			if(rosterSynced){
				return;
			}
			rosterSynced = true;
			ChatLoader.getInstance().post(
					new RosterSyncTask(this, login));
		}
	}

	/**
	 * Runs RosterSyncTask2 on TaskDispatcher. This is separate from the RosterSyncTask that
	 * syncRoster posts on ChatLoader, and it runs on every login.
	 */
	private void postContactsLoaded(final String myJid) {
		TaskDispatcher.getInstance().post(
				new RosterSyncTask2(this, myJid));
	}

	/**
	 * Package-private entry used by the task classes; it queues a LoadVCardTask for the given
	 * string on TaskRunner2.
	 */
	final void postRosterUpdate(final String roster) {
		TaskRunner2.getInstance().post(new LoadVCardTask(this, roster));
	}



	/**
	 * Posts an AddContactTask for the logged-in JID; login calls it right after marking the app
	 * configured.
	 */
	private void postLoginEvent(final String fullJid) {
		TaskDispatcher.getInstance()
				.post(new AddContactTask(this, fullJid));
	}

	/**
	 * Removes the first entry whose id equals mid and returns it. If nothing matches, it returns
	 * null and leaves the list unchanged.
	 */
	public DisplayNotifyMsg removeNotifyMessageById(long mid) {
		DisplayNotifyMsg notifyMessage = findNotifyMessageById(mid);
		if (notifyMessage != null) {
			notifyMessages.remove(notifyMessage);
		}
		return notifyMessage;
	}

	@Override
	public synchronized RosterApi getContactManager() {
		if (roster != null) {
			return roster;
		}
		Roster systemRoster = connection.getRoster();
		if (systemRoster == null) {
			return null;
		}
		roster = new RosterAdapter(connection, systemRoster);
		return roster;
	}

	/**
	 * Same as sendMsgIq but for a prebuilt IQ. Any from value already on the IQ is overwritten
	 * with the current user.
	 */
	public boolean sendIq(IQ iq) {
		try {
            iq.setFrom(connection.getUser());
			Logger.info("sendIQ=xml:" + iq.toXML());
			connection.sendPacket(iq);
			return true;
		} catch (IllegalStateException e) {
			e.printStackTrace();
			return false;
		} catch (NullPointerException e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public String getErrorMessage() {
		return errorMessage;
	}

	@Override
	public String getJid() {
		return fullJid;
	}

	public void saveContact(ContactStruct contact) {
		TaskDispatcher.getInstance().post(new ContactNameSaveTask(this, contact));
	}

	/**
	 * Handles only subscription traffic: unsubscribe and subscribe. Every other presence type is
	 * ignored.
	 */
	private class PresenceListener implements PacketListener {
		@Override
		public void processPacket(Packet packet) {

			Presence presence = (Presence) packet;
			final String from = packet.getFrom();

			// An unsubscribe is always answered with unsubscribed. If the sender is a robot, event
			// 2022 is also posted with the sender.
			if (presence.getType() == Presence.Type.unsubscribe) {
				Logger.info("unsubscribe="
						+ from);
				Presence presenceResp = new Presence(Presence.Type.unsubscribed);
				presenceResp.setTo(from);
				connection.sendPacket(presenceResp);
				if (RobotUtil.isRobotAccount(from)) {
					EventBus.getDefault().post(new EventBean(2022,from));
				}
			} else if (presence.getType() == Presence.Type.subscribe) {
				Logger.info("subscribe="
						+ from);
				Contact contact = getContactManager().getContact(from);
				// The request counts as new when the sender is unknown or the relation is REMOVE
				// or NONE. RELATION_TO is approved automatically below, and any other relation
				// gets no reply at all.
				if (contact == null
						|| contact.getRelationType() == Contact.RELATION_REMOVE || contact.getRelationType() == Contact.RELATION_NONE) {

					byte[] avatar;
					String name;
					if (contact == null) {
						// For an unknown sender, the name and avatar come from a synchronous vCard
						// fetch on the listener thread, and the name falls back to the JID's local
						// part.
						ContactStruct c = fetchContactVCard(StringUtils
										.parseBareAddress(from));
						name =  c.getmUserName();
						avatar = c
								.getmUserAvatar();
					} else {
						name = contact.getName();
						avatar = contact.getUserAvatar();
					}

					String text = String
							.format(TApplication
											.getAppContext()
											.getResources()
											.getString(
													R.string.want_add_you_as_family_Will_you_agree),
									name);
					DisplayNotifyMsg notifyMessage = new DisplayNotifyMsg();
					notifyMessage.setmJid(from);
					notifyMessage.setmMsgType(0);
					notifyMessage.setmAvatar(avatar);
					notifyMessage.setmMsg(text);
					notifyMessage.setmName(name);
					notifyMessage.setmTime(DateUtil.now());
					// Robot accounts are approved at once and added to the roster under their
					// local part. The app is told by broadcast, with the display name and JID, and
					// robots never enter notifyMessages. A person's request is put at the head of
					// the list, and code 72 is posted.
					if (RobotUtil.isRobotAccount(from)) {
						Presence presenceResp2 = new Presence(Presence.Type.subscribed);
						presenceResp2.setTo(from);
						connection.sendPacket(presenceResp2);
						getContactManager().addContact(from,
								StringUtils.parseName(from), null);
						Intent iRobot = new Intent("com_soltavan_dealdig_robot_add");
						iRobot.putExtra("intent_str", notifyMessage.getmName());
						iRobot.putExtra("intent_str2", from);
						service.sendBroadcast(iRobot);
						Logger.info("robot add :"
								+ name);
					} else {
						notifyMessages.add(0, notifyMessage);
						EventBus2.getInstance().post(72);
					}
					// 发送通知
					if (service != null
							&& DensityUtils.isNetworkAvailable(service
							.getApplicationContext())) {
						NotificationDispatcher.show(name);
					}
				} else if (contact.getRelationType() == Contact.RELATION_TO) {
					Presence presenceResp2 = new Presence(Presence.Type.subscribed);
					presenceResp2.setTo(from);
					connection.sendPacket(presenceResp2);
				}
			}

		}
	}

	/**
	 * Load failures are only logged, so the result always has a name: the vCard nickname when it
	 * is non-empty, otherwise the local part, so "u1@host" gives "u1". The avatar comes from
	 * RobotUtil.avatarBytes on the card, which may be empty.
	 */
	public ContactStruct fetchContactVCard(String barJid) {
		ContactStruct contact = new ContactStruct();
		VCard card = new VCard();
		try {
			card.load(connection, barJid);
		} catch (XMPPException e) {
			Logger.error(e);
		} catch (IllegalArgumentException e) {
			Logger.error(e);
		}
		if (card.getNickName() == null || card.getNickName().length() <= 0) {
			contact.setmUserName(StringUtils.parseName(barJid));
		} else {
			contact.setmUserName(card.getNickName());
		}
		contact.setmUserAvatar(RobotUtil.avatarBytes(card));
		return contact;
	}

	@Override
	public boolean saveMessage(Msg msg) {
		try {
			JSONObject json = new JSONObject(msg.getBody());
			// remove returns the removed value, so a body containing offline_type loses that key.
			// For example, {"offline_type":1,"cmd":3} becomes {"cmd":3}.
			Object type = json.remove("offline_type");
			if (type != null) {
				msg.setBody(json.toString());
				String mto = msg.getTo();
				// Only robot recipients take the IQ route. For anyone else the stripped body is
				// sent as a chat message below, and a body that is not JSON is logged and sent
				// unchanged.
				if (RobotUtil.isRobotJid(mto)) {
						return sendMsgIq(msg);
				}
			}
		} catch (JSONException e) {
			Logger.info("json parse error");
		}
		Message message = new Message();
		String body = msg.getBody();
		message.setTo(msg.getTo());
		message.setType(Message.Type.chat);
		// Type 700 puts the body in a "command" extension. Every other type uses "signaling".
		// These are the element and namespace pairs IncomingMessageListener checks on inbound
		// messages.
		if(msg.getType() == 700) {
			JsonPacketExtension ext = new JsonPacketExtension("command",
					"jabber:client");
			ext.putValue("command", body);
			message.addExtension(ext);
		}else{

			Logger.debug("开始发送消息,XmppConnectionAdapter_366","链接设备，通话" + msg.getType());
			JsonPacketExtension ext = new JsonPacketExtension("signaling",
					"jabber:client");
			ext.putValue("signaling", body);
			message.addExtension(ext);
		}


		message.setFrom(connection.getUser());
		Logger.info("send=xml:" + message.toXML());
		try {
			connection.sendPacket(message);
			return true;
		} catch (IllegalStateException e) {

			Logger.error(e);
			return false;
		} catch (NullPointerException e) {
			Logger.error(e);
			return false;
		}

	}



	/**
	 * Follows the same load, modify, save and presence steps as updateNickName, but replaces the
	 * avatar bytes instead.
	 */
	public boolean updateAvatar(byte[] image) {
		VCard vcard = new VCard();
		try {
			vcard.load(connection);
			vcard.setAvatar(image);
			vcard.save(connection);
			connection.sendPacket(new Presence(Presence.Type.available));
		} catch (XMPPException e) {
			e.printStackTrace();
			return false;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return false;
		}
		return true;

	}



	/**
	 * The from value is the bare account JID built from ServerConfig's service name, with no
	 * resource.
	 */
	public void sendPing(Ping pi) {
		pi.setFrom(account + "@" + ServerConfig.getServiceName());
		connection.sendPacket(pi);
	}






	/**
	 * The collector, filtered by packet ID, is registered before sending so a fast reply is not
	 * missed. The method waits up to 10,000 ms and then cancels the collector to unregister it. It
	 * returns null on timeout or when the reply is not a ParsedIQ, and it blocks the calling
	 * thread.
	 */
	public ParsedIQ sendIqAndWait(IQ iq) {
		PacketFilter pi = new PacketIDFilter(iq.getPacketID());
		PacketCollector urCollector = connection.createPacketCollector(pi);
		Logger.info("send=xml:" + iq.toXML());
		connection.sendPacket(iq);
		Packet packet = urCollector.nextResult(10000L);
		urCollector.cancel();
		if (packet instanceof ParsedIQ)
			return (ParsedIQ) packet;
		return null;
	}


	/**
	 * Linear scan that returns the first entry with a matching id, or null.
	 */
	public DisplayNotifyMsg findNotifyMessageById(long mid) {

		for (int i = 0; i < notifyMessages.size(); i++) {
			if (notifyMessages.get(i).getmId() == mid) {
				return notifyMessages.get(i);
			}
		}
		return null;
	}

	@Override
	public void notifyErrorCode(int itemType, String status, int priority) {
		Presence presence = new Presence(Presence.Type.available);
		if (status == null)
			status = this.presenceStatus;
		presence.setStatus(status);
		this.presenceStatus = status;
		Presence.Mode mode = PresenceMapper.toPresenceMode(itemType);
		// A type that maps to a mode is used and remembered. Otherwise the remembered type's mode
		// is reused, and presenceMode keeps its old value.
		if (mode != null) {
			presence.setMode(mode);
			this.presenceMode = itemType;
		} else {
			presence.setMode(PresenceMapper
					.toPresenceMode(this.presenceMode));
		}
		if (priority < MIN_PRIORITY)
			priority = MIN_PRIORITY;
		if (priority > MAX_PRIORITY)
			priority = MAX_PRIORITY;
		this.priority = priority;
		presence.setPriority(priority);

		connection.sendPacket(presence);
	}

	private boolean sendLocalChat(ChatMessage2 cm){
		DensityUtils.sleep(2000L);
		return false;
	}



	@Override
	public void notifyError(int itemType, String status) {
		// Reuses the last stored priority, which at first comes from the "connection_priority"
		// preference.
		notifyErrorCode(itemType, status, this.priority);
	}

	@Override
	public void reset() {
		Logger.info("checkConnect");
		if (connection.isConnected()&&connection.isAuthenticated()) {
			PingManager.getInstanceFor(connection).pingNow();
			return;
		}
		connectionChecker.startLogin();
	}



	/**
	 * Puts the notification at the head of notifyMessages and posts code 54. When a network is
	 * available, it also posts ChatInfoTask if isOlvchat is true, or ChatInfoLoadTask otherwise.
	 */
	private void postNotifyMessage(DisplayNotifyMsg notifyMessage,
								   String from, int msgType, Bundle bundle, boolean isOlvchat) {
		notifyMessages.add(0, notifyMessage);
		EventBus2.getInstance().post(54);
		if (service != null
				&& DensityUtils.isNetworkAvailable(service
				.getApplicationContext())) {
			if (isOlvchat) {
				TaskDispatcher.getInstance().post(
						new ChatInfoTask(this, from, msgType, bundle));
			} else {
				TaskDispatcher.getInstance().post(
						new ChatInfoLoadTask(this, from, msgType, bundle));
			}
		}
	}





	/**
	 * Dispatches one robot JSON payload by its cmd and sub_cmd pair, comparing them with enum
	 * ordinals, so the numbers on the wire follow the enums' declaration order. isSend is true
	 * from CommandIqListener and false from chat messages, and it is forwarded only in the status
	 * and urgency bundles.
	 */
	private void handleRobotCommand(Msg msg, boolean isSend) throws Exception {
		JSONObject jsonObject = new JSONObject(msg.getBody());
		// getInt throws JSONException when cmd or sub_cmd is missing. The exception propagates to
		// the calling listener, which drops it.
		int cmd = jsonObject.getInt("cmd");
		int subCmd = jsonObject.getInt("sub_cmd");
		Logger.debug("推送消息", jsonObject.toString());
		if (cmd == CommandType.ROBOT_2_CONTROLLER_RESPONSE.ordinal()
				&& subCmd == ResponseSubCmd.ROBOT_2_CONTROLLER_SUB_CMD_RESPONSE_STATUS
				.ordinal()) {
			// The parsed status goes out on EventBus2 as what 50, with the sender's bare JID and
			// the isSend flag.
			RobotStatus robotStatus = new RobotStatus();
			robotStatus.setFrom(msg.getFrom());
			RobotMessageParser.fillRobotStatus(robotStatus, jsonObject);
			android.os.Message message = new android.os.Message();
			message.what = 50;
			Bundle bundle = new Bundle();
			bundle.putString("contactJid",
					StringUtils.parseBareAddress(msg.getFrom()));
			bundle.putBoolean("intent_robot_olv", isSend);
			bundle.putParcelable("robotStatus", robotStatus);
			message.setData(bundle);
			EventBus2.getInstance().post(message);

		} else if (cmd == CommandType.ROBOT_2_CONTROLLER_RESPONSE.ordinal()
				&& subCmd == ResponseSubCmd.ROBOT_2_CONTROLLER_SUB_CMD_RESPONSE_CONTACTS
				.ordinal()) {
			// 获取机器人请求得到的朋友
			ArrayList<String> contacList = new ArrayList<String>();
			try {
				// If robot_contacts is missing or an entry is bad, the error is logged and the
				// friends collected so far are still posted as what 51.
				JSONArray array = jsonObject.getJSONArray("robot_contacts");
				for (int i = 0; i < array.length(); i++) {
					JSONObject tempObj = array.getJSONObject(i);
					String friendjid = tempObj
							.getString("friend_jid");
					contacList.add(friendjid);

				}
			} catch (JSONException e) {
				Logger.error(e);
			}
			android.os.Message message = new android.os.Message();
			message.what = 51;
			Bundle bundle = new Bundle();
			bundle.putString("contactJid",
					StringUtils.parseBareAddress(msg.getFrom()));
			bundle.putStringArrayList("robot_contacts", contacList);
			message.setData(bundle);
			EventBus2.getInstance().post(message);
		} else if (cmd == CommandType.ROBOT_2_CONTROLLER_RESPONSE.ordinal()
				&& subCmd == ResponseSubCmd.ROBOT_2_CONTROLLER_SUB_CMD_RESPONSE_ROBOT_VERSION.ordinal()) {
			Logger.info(null);

		} else if (cmd == CommandType.ROBOT_2_CONTROLLER_RESPONSE.ordinal()
				&& subCmd == ResponseSubCmd.ROBOT_2_CONTROLLER_SUB_CMD_RESPONSE_DEVICES
				.ordinal()) {
			Logger.info(null);

		} else if (cmd == CommandType.ROBOT_2_CONTROLLER_RESPONSE.ordinal()
				&& subCmd == ResponseSubCmd.ROBOT_2_CONTROLLER_SUB_CMD_RESPONSE_DEVICES_AND_CONTACTS
				.ordinal()) {
			// 当前机器人能控制的设备或者能控制设备的朋友
			ArrayList<ContactAndDeviceForRobot> arrayList = new ArrayList<ContactAndDeviceForRobot>();
			RobotMessageParser.fillDevicesAndContacts(arrayList, jsonObject);

			android.os.Message message = new android.os.Message();
			message.what = 53;
			Bundle bundle = new Bundle();
			bundle.putString("contactJid",
					StringUtils.parseBareAddress(msg.getFrom()));
			bundle.putParcelableArrayList("contactAndDev", arrayList);
			message.setData(bundle);
			EventBus2.getInstance().post(message);
		} else if (cmd == CommandType.ROBOT_2_CONTROLLER_RESPONSE.ordinal()
				&& subCmd == ResponseSubCmd.ROBOT_2_CONTROLLER_SUB_CMD_RESPONSE_CONTROL_DEVIDE_RESULT.ordinal()) {
			// Only a result for command 1, sub-command 27 is forwarded. It goes out as event 2018
			// carrying robot_dev_ctrl_results, or 0 when that key is absent.
			if (jsonObject.optInt("response_for_cmd") == 1&&jsonObject.optInt("response_for_sub_cmd") == 27) {
				EventBus.getDefault().post(new EventBean(2018, jsonObject.optInt("robot_dev_ctrl_results")));
			}


		} else if (cmd == CommandType.ROBOT_2_CONTROLLER_RESPONSE.ordinal()
				&& subCmd == ResponseSubCmd.ROBOT_2_CONTROLLER_SUB_CMD_RESPONSE_CHAT_STATUS_BUSY
				.ordinal()) {
			// getString throws when chatting_jid_bare is missing, so nothing is posted. The busy
			// case posts what 71 and the poor-network case below posts what 70, both with the
			// sender as fromJid.
			String busyjid = jsonObject.getString("chatting_jid_bare");
			android.os.Message message = new android.os.Message();
			message.what = 71;
			Bundle bundle = new Bundle();
			bundle.putString("fromJid",
					StringUtils.parseBareAddress(msg.getFrom()));
			bundle.putString("contactJid", busyjid);
			message.setData(bundle);
			EventBus2.getInstance().post(message);
		} else if (cmd == CommandType.ROBOT_2_CONTROLLER_RESPONSE.ordinal()
				&& subCmd == ResponseSubCmd.ROBOT_2_CONTROLLER_SUB_CMD_RESPONSE_CHAT_NETWORK_NOT_GOOD
				.ordinal()) {
			String nogoodjid = jsonObject.getString("chatting_jid_bare");
			android.os.Message message = new android.os.Message();
			message.what = 70;
			Bundle bundle = new Bundle();
			bundle.putString("fromJid",
					StringUtils.parseBareAddress(msg.getFrom()));
			bundle.putString("contactJid", nogoodjid);
			message.setData(bundle);
			EventBus2.getInstance().post(message);
		} else if (cmd == CommandType.ROBOT_2_CONTROLLER_RESPONSE.ordinal()
				&& subCmd == ResponseSubCmd.ROBOT_2_CONTROLLER_SUB_CMD_RESPONSE_DOORMAGNIC_FIRENDS
				.ordinal()) {
			// getLong throws if the device id is missing. If friend_jid is absent, the array stays
			// empty and an empty list is still posted as what 69.
			Long devId = jsonObject.getLong("robot_ctrled_dev_id");


			ArrayList<String> contacList = new ArrayList<String>();
			JSONArray array = new JSONArray();
			try {
				array = jsonObject.getJSONArray("friend_jid");
			} catch (JSONException e) {
				Logger.error(e);
			}

			for (int i = 0; i < array.length(); i++) {
				String friendjid = array
						.getString(i);
				contacList.add(friendjid);
			}
			android.os.Message message = new android.os.Message();
			message.what = 69;
			Bundle bundle = new Bundle();
			bundle.putLong("deviceId", devId);
			bundle.putStringArrayList("robot_contacts", contacList);
			message.setData(bundle);
			EventBus2.getInstance().post(message);
		} else if (cmd == CommandType.ROBOT_2_CONTROLLER_RESPONSE.ordinal()
				&& subCmd == ResponseSubCmd.ROBOT_2_CONTROLLER_SUB_CMD_RESPONSE_BESPOKE_CLEANING_TIME.ordinal()) {
			// optInt yields 0 for any missing appointment field rather than failing.
			BespokeTimeBean bespokeTimeBean = new BespokeTimeBean();
			bespokeTimeBean.setRobot_appointment_D(jsonObject.optInt("robot_appointment_D"));
			bespokeTimeBean.setRobot_appointment_T0(jsonObject.optInt("robot_appointment_T0"));
			bespokeTimeBean.setRobot_appointment_T1(jsonObject.optInt("robot_appointment_T1"));
			Logger.info("BESPOKE_CLEANING_TIME"+bespokeTimeBean);
			EventBus.getDefault().post(new EventBean(2012, bespokeTimeBean));
		}
		else if (cmd == CommandType.ROBOT_2_CONTROLLER_RESPONSE.ordinal()
				&& subCmd ==ResponseSubCmd.ROBOT_2_CONTROLLER_SUB_CMD_RESPONSE_MAP.ordinal()) {
			// A map that fails to parse is only logged, and no event is posted.
			try {
				EventBus.getDefault().post(new EventBean(2019, RobotMessageParser.parseMap(jsonObject)));
				Logger.info("get=map ok");
			} catch (Exception e) {
				Logger.info("get=map:error "+e.getMessage());
			}


		}
		else if (cmd == CommandType.ROBOT_2_CONTROLLER_RESPONSE.ordinal()
				&& subCmd ==ResponseSubCmd.ROBOT_2_CONTROLLER_SUB_CMD_RESPONSE_URGENCE.ordinal()) {
			RobotStatus robotStatus = new RobotStatus();
			robotStatus.setFrom(msg.getFrom());
			RobotMessageParser.fillUrgency(robotStatus, jsonObject);

			android.os.Message message = new android.os.Message();
			message.what = 82;
			Bundle bundle = new Bundle();
			bundle.putString("contactJid",
					StringUtils.parseBareAddress(msg.getFrom()));
			bundle.putBoolean("intent_robot_olv", isSend);
			bundle.putParcelable("robotStatus", robotStatus);
			message.setData(bundle);
			EventBus2.getInstance().post(message);
		}
		else if (cmd == CommandType.ROBOT_2_CONTROLLER_NOTIFY.ordinal()
				&& subCmd == NotifySubCmd.ROBOT_2_CONTROLLER_SUB_CMD_NOTIFY_DOORMGANIC.ordinal()) {
			DisplayNotifyMsg notifyMessage = new DisplayNotifyMsg();
			Bundle bundle = new Bundle();
			// The parser fills both the notification and the bundle and returns the message type
			// passed on to postNotifyMessage.
			int msgType = RobotMessageParser.buildDoorMagnetNotify(notifyMessage, msg.getFrom(),
					jsonObject, bundle);
			postNotifyMessage(notifyMessage, msg.getFrom(), msgType, bundle,
					false);
		} else if (cmd == CommandType.ROBOT_2_CONTROLLER_NOTIFY.ordinal()
				&& subCmd == NotifySubCmd.ROBOT_2_CONTROLLER_SUB_CMD_NOTIFY_ROBOT
				.ordinal()) {
			DisplayNotifyMsg notifyMessage = new DisplayNotifyMsg();
			int msgType = RobotMessageParser.buildRobotNotify(notifyMessage, jsonObject, msg.getFrom());
			postNotifyMessage(notifyMessage, msg.getFrom(), msgType,
					new Bundle(), false);
		} else if (cmd == CommandType.ROBOT_2_CONTROLLER_NOTIFY.ordinal()
				&& subCmd == NotifySubCmd.ROBOT_2_CONTROLLER_SUB_CMD_NOTIFY_UPDATE
				.ordinal()) {
			DisplayNotifyMsg notifyMessage = new DisplayNotifyMsg();
			int updateType = RobotMessageParser.buildUpdateNotify(msg.getFrom(),
					notifyMessage, jsonObject);
			// Upgrade-status notifications skip postNotifyMessage. They post event 2024 with the
			// sender and a success flag, show a system notification with the matching text, and
			// add the entry to the list themselves, so no info task is queued.
			if (NotifyClass.NOTIFY_CLASS_UPGRADE_STATUS.ordinal() == updateType) {
				boolean isDiq = notifyMessage.getContentType() == UpdateStatus.UPDATE_STATUS_SUCCESS
						.ordinal();
				Bundle bundle = new Bundle();
				bundle.putString("intent_str", msg.getFrom());
				bundle.putBoolean("intent_bl", isDiq);
				EventBus.getDefault().post(new EventBean(2024, bundle));
				NotificationDispatcher.show(msg.getFrom(), TApplication.getAppContext().getString(isDiq?R.string.version_update_yes:R.string.version_update_no));
				notifyMessages.add(0, notifyMessage);
				EventBus2.getInstance().post(54);

			} else {
				postNotifyMessage(notifyMessage, msg.getFrom(), updateType,
						new Bundle(), false);
			}

		} else if (cmd == CommandType.ROBOT_2_CONTROLLER_NOTIFY.ordinal()
				&& subCmd == NotifySubCmd.ROBOT_2_CONTROLLER_SUB_CMD_NOTIFY_ADMIN_CNAHGE.ordinal()) {
			DisplayNotifyMsg notifyMessage = new DisplayNotifyMsg();
			int adminType = RobotMessageParser.buildAdminChangeNotify(msg.getFrom(),
					notifyMessage, jsonObject);
			postNotifyMessage(notifyMessage, msg.getFrom(), adminType,
					new Bundle(), false);
		} else if (cmd == CommandType.ROBOT_2_CONTROLLER_NOTIFY.ordinal()
				&& subCmd == NotifySubCmd.ROBOT_2_CONTROLLER_SUB_CMD_NOTIFY_PRESENCE_CHANGE.ordinal()) {
			EventBus.getDefault().post(new EventBean(2102,msg.getFrom()));
			} else if (cmd == CommandType.ROBOT_2_CONTROLLER_NOTIFY.ordinal()
				&& subCmd == NotifySubCmd.ROBOT_2_CONTROLLER_SUB_CMD_NOTIFY_ENTRY_CHANGE.ordinal()) {
			// Event 2103 is posted before entryAdd is read, so a payload without entryAdd still
			// posts 2103 and then throws.
			EventBus.getDefault().post(new EventBean(2103));
			if(jsonObject.getInt("entryAdd")==1){
				// entryAdd 1 reuses the robot-add broadcast with the sender JID in both extras.
				// Any other value posts event 2105 instead.
				Intent iRobot = new Intent("com_soltavan_dealdig_robot_add");
				iRobot.putExtra("intent_str", msg.getFrom());
				iRobot.putExtra("intent_str2",msg.getFrom());
				service.sendBroadcast(iRobot);
			}else{
				EventBus.getDefault().post(new EventBean(2105,msg.getFrom()));
			}


		} else if (cmd == CommandType.ROBOT_2_CONTROLLER_NOTIFY.ordinal()
				&& subCmd == NotifySubCmd.ROBOT_2_CONTROLLER_SUB_CMD_NOTIFY_ERROR.ordinal()) {
			DisplayNotifyMsg notifyMessage = new DisplayNotifyMsg();
			int errType = RobotMessageParser.buildErrorNotify(msg.getFrom(), notifyMessage,
					jsonObject);
			// Error notifications are the only ones posted with isOlvchat true, so they queue
			// ChatInfoTask.
			postNotifyMessage(notifyMessage, msg.getFrom(), errType,
					new Bundle(), true);
		}
	}

	private void sendGsmInvitation(final String phoneNumber, final String msg) {
		// Runs a LoadImageTask with the message and phone number on TaskExecutor and returns at
		// once.
		TaskExecutor.execute(
				new LoadImageTask(this, msg,
						phoneNumber));

	}

	public void notifyRosterChanged(int what) {
		TaskDispatcher.getInstance()
				.post(new LoadContactListTask(this, what));
	}

	void addContactsToRoster(ArrayList<ContactStruct> contacts,
			String myJid) {
		// One timestamp and one single-element counter array are shared by every VCardLoadTask
		// posted for this batch. The array lets all tasks see and change the same count.
		long now = System.currentTimeMillis();
		int[] counter = { 0 };
		for (int i = 0; i < contacts.size(); i++) {
			ContactStruct contact = contacts.get(i);
			TaskRunner2.getInstance().post(
					new VCardLoadTask(this, contact, counter,
							contacts, myJid, now));
		}
	}

	/**
	 * Copies only the bare JID and roster nickname from the entry. User name, avatar path and
	 * avatar are left null.
	 */
	ContactStruct toContactStruct(RosterEntry friend) {
		ContactStruct contact = new ContactStruct();
		contact.setmUserJid(StringUtils.parseBareAddress(friend.getUser()));
		contact.setmNickName(friend.getName());
		contact.setmUserName(null);
		contact.setmUserAvatarPath(null);
		contact.setmUserAvatar(null);
		return contact;
	}

	public void loadContact(String user) {
		TaskDispatcher.getInstance().post(new UpdateSelfNameTask(this, user));
	}

	public void addContact(ContactStruct friendInfo) {
		TaskDispatcher.getInstance().post(new UpdateSelfContactTask(this, friendInfo));
	}

	public void scheduleTokenRefresh(final int count, final boolean b) {
		// Runs SetUserStatusTask on TaskRunner. fetchToken uses this to retry a failed commit, and
		// a successful reconnection calls it with (1, false).
		TaskRunner.execute(new SetUserStatusTask(this, count, b));
	}
	/**
	 * Resolves the push token and sends it to the server, waiting synchronously for the reply. It
	 * tries the value already held, then the push SDK token, then the saved "app_token", and
	 * finally a random value. A value found by the first two steps is persisted as "app_token".
	 */
	final void fetchToken(final int schedule, final boolean commit) {
		if (TextUtils.isEmpty(TApplication.getRegion())) {
			TApplication.setRegion(XGPushConfig.getToken(TApplication.getAppContext()));

		}

		if (TextUtils.isEmpty(TApplication.getRegion())) {
			TApplication.setRegion(AwsStatusManager.getInstance().getString("app_token", null));
		} else {
			AwsStatusManager.getInstance().putString("app_token", TApplication.getRegion());
		}
		if (TextUtils.isEmpty(TApplication.getRegion())) {
			// A UUID string has 36 characters, and "%050d" of 0 appends fifty zeros. Cutting to 40
			// keeps the whole UUID followed by "0000".
			TApplication.setRegion(String.format(Locale.getDefault(), "%s%050d", UUID.randomUUID().toString(), 0).substring(0,40));
		}

		if (connection.isAuthenticated()) {
			IQ iq = XmppPacketFactory.buildTokenIq(TApplication.getRegion(), commit);
			final PacketCollector urCollector = connection
					.createPacketCollector(new PacketIDFilter(iq.getPacketID()));

			Logger.debug((Object) ("send token:" + iq.toXML()));
			connection.sendPacket(iq);
			// Waits at most 4,000 ms, and the collector is cancelled whether or not a reply came.
			// A null packet is handled below as a failure.
			IQ packet = (IQ) urCollector.nextResult(4000L);
			urCollector.cancel();
			if (commit) {
				// Success needs a ParsedIQ whose commitToken is "1". The returned ACCESS_TOKEN is
				// then saved in two places and event 2103 is posted.
				if (packet instanceof ParsedIQ && "1".equals(((ParsedIQ) packet).getValue("commitToken"))) {
					IdentityRequest.saveAccessToken(((ParsedIQ) packet).getValue("ACCESS_TOKEN"));
					AwsStatusManager.getInstance().putString("robot_token", ((ParsedIQ) packet).getValue("ACCESS_TOKEN"));
					EventBus.getDefault().post(new EventBean(2103));
					Logger.debug((Object) ("get token:" + packet.getPacketID()));
					return;
				}
				// On failure, a retry is scheduled only when schedule is positive, so the login
				// call with 0 never retries.
				if (schedule > 0) {
					scheduleTokenRefresh(schedule, commit);
					Logger.debug((Object) ("get token:null:" + (packet == null)));
				}

			}else{
				// Without commit, event 2103 is posted whatever the reply was.
				EventBus.getDefault().post(new EventBean(2103));
			}
		}else{
			Logger.debug((Object) "get token:AuthenError");
		}
	}

	private void addFeatureNotifyListeners() {

	}
	/**
	 * Sends a chat message and blocks up to 10,000 ms for the first packet that
	 * JsonBodyPacketFilter accepts for this method. It returns that packet's jsonBody/comm
	 * extension, or null on timeout or when the reply lacks that extension.
	 */
	public DefaultPacketExtension sendMessageAndWait(
			Message message, final String method) {
		message.setType(Message.Type.chat);
		message.setFrom(connection.getUser());
		JsonBodyPacketFilter pi = new JsonBodyPacketFilter(this,
				method);
		PacketCollector urCollector = connection
				.createPacketCollector(pi);
		Logger.info("send=message:" + message.toXML()+"服务器连接状态："+connection.isConnected());
		connection.sendPacket(message);
		Packet packet = urCollector.nextResult(10000L);
		urCollector.cancel();
		if (packet instanceof Message) {
			if(packet.getExtension("jsonBody", "comm") instanceof DefaultPacketExtension ){
				return (DefaultPacketExtension) packet.getExtension("jsonBody", "comm");
			}

		}
		return null;
	}

	/**
	 * Handles plain chat messages that have a non-empty body; every other message is ignored apart
	 * from logging. The first such message also triggers the one-time roster sync.
	 */
	private void handleIncomingChat(Message packet){
		Logger.info("get=message:xml "+packet.toXML());
		if (Message.Type.chat == packet.getType() && DensityUtils.hasText(packet.getBody())) {
			syncRoster(fullJid);
			String bare = StringUtils.parseBareAddress(packet.getFrom());
			String ser =  StringUtils.parseServer(packet.getFrom());

			// Messages from the "yubot" server or with a blank sender are skipped.
			if (!DensityUtils.isBlank(bare) && !"yubot".equals(ser)) {
				final Long date;
				// The timestamp is taken from urn:xmpp:delay, then from legacy jabber:x:delay, and
				// only then from the current time. Offline messages therefore keep the time they
				// were sent.
				PacketExtension ext = packet.getExtension("urn:xmpp:delay");
				if (ext instanceof DelayInformation && ((DelayInformation) ext).getStamp() != null) {
					date = ((DelayInformation) ext).getStamp().getTime();
				} else if (packet.getExtension("jabber:x:delay") instanceof DelayInformation
						&& ((DelayInformation) packet.getExtension("jabber:x:delay")).getStamp() != null) {
					date = ((DelayInformation) packet.getExtension("jabber:x:delay")).getStamp()
							.getTime();
				} else {
					date = System.currentTimeMillis();
				}
				// Two records of the same text are built. The ChatMessage2 goes out on EventBus as
				// event 2201, and both go to RegisterChatListenersTask with direction 0 and one
				// unread message.
				ChatMessage2 cm = new ChatMessage2();
				cm.setJid(bare);
				cm.setKind("1");
				cm.setContent(packet.getBody());
				cm.setTime(date);
				cm.setDirection(0);
				cm.setReadState(1);
				cm.setSendState(1);
				cm.setFlags(0);

				ChatMessage m = new ChatMessage();
				m.setJid(bare);
				m.setDirection(0);
				m.setFromJid(bare);
				m.setSessionJid(bare);
				m.setKind("1");
				m.setContent(packet.getBody());
				m.setTime(date);
				m.setFlags(0);
				m.setUnreadCount(1);
				m.setDuration(0L);
				ChatLoader.getInstance().post(
						new RegisterChatListenersTask(this, cm, m));
				EventBus.getDefault().post(new ChatEventBean(2201, cm));
			}
		}

	}

	public boolean sendChatMessage(ChatMessage2 cm){
		// A resolved type of 1 goes to sendLocalChat. Every other type becomes a plain chat
		// message, and the result is whatever connection.chat returns.
		int msgType = ChatTypes.resolveType(cm.getContentType());
		if(1 == msgType)
			return sendLocalChat(cm);
		Message message = new Message(
				cm.getToJid(), Message.Type.chat);
		message.setBody(cm.getContent());
		message.setFrom(connection.getUser());

		return connection.chat(message);
	}

	private void onConnectionClosed(){
	}

	/**
	 * Reacts to connection lifecycle events from Smack. It is registered in connect() alongside
	 * the reconnection manager, which handles the reconnect attempts.
	 */
	private class ConnectionStateListener implements ConnectionListener {

		@Override
		public void connectionClosed() {
			Logger.info("connectionClosed");
			app.setConfigured(false);
			onConnectionClosed();
			// A clean close clears both status flags. The error path below leaves them as they
			// are.
			loggedIn = false;
			connectRequested = false;
		}

		@Override
		public void connectionClosedOnError(Exception e) {

			Logger.info("connectionClosedOnError");
			app.setConfigured(false);
			onConnectionClosed();

			// A stream conflict means the same account and resource logged in elsewhere. The
			// roster cache is dropped, both saved passwords are blanked, event 2023 and a conflict
			// broadcast go out, and the service stops itself. Any other error is only logged.
			if ("stream:error (conflict)".equals(e.getMessage())) {
				Logger.info("登陆冲突");

				roster = null;


				AwsStatusManager.getInstance().putString("password", "");
				PreferenceManager.getDefaultSharedPreferences(service)
						.edit().putString("account_password", "").apply();
				EventBus.getDefault().post(new EventBean(2023));
				service.sendBroadcast(new Intent("com_soltavan_dealdig_login_conflict"));
				// 如果是冲突就退出系统
				service.stopSelf();
			} else {
				Logger.info("error :" + e.getMessage());

			}

		}

		@Override
		public void reconnectingIn(int seconds) {
			// Only the value -100 posts event 2017. Ordinary countdown values are ignored.
			if(seconds==- 100)
			EventBus
					.getDefault().post(new EventBean(2017));
		}

		@Override
		public void reconnectionFailed(Exception e) {
			Logger.info("reconnectionFailed"
					+e.getMessage());

		}

		@Override
		public void reconnectionSuccessful() {
			// After a reconnect, pending notifications are cleared and the app is marked
			// configured again. SetUserStatusTask is then queued with (1, false).
			Logger.info("reconnectionSuccessful");
			notifyMessages.clear();
			app.setConfigured(true);
			addFeatureNotifyListeners();
			scheduleTokenRefresh(1, false);
		}

	}

	/**
	 * Checks the extensions in a fixed order: signaling, then command, then wifiRobot, and only
	 * then plain chat. A message carrying several extensions is handled by the first match only.
	 * Any exception, including a failed extension cast, is swallowed.
	 */
	private class IncomingMessageListener implements PacketListener{

		@Override
		public void processPacket(Packet packet) {
			try {
			if ((packet.getExtension("signaling", "jabber:client") != null && ((DefaultPacketExtension) packet
                    .getExtension("signaling", "jabber:client")).getValue("signaling") != null)) {
				XmppMessage outMsg = new XmppMessage((Message) packet);
				outMsg.setType(XmppMessage.Type.signaling);
				Msg msg = new Msg(outMsg);
                    // Signaling is passed to CallManager only when the rebuilt Msg has a sender.
                    if (!TextUtils.isEmpty(msg.getFrom())) {
                        CallManager.getInstance().dispatch(msg);
                    }
				Logger.debug("处理音视频的结果：",packet.toXML());
				Logger.info("get=signaling:xml "+packet.toXML());
			}else if (packet.getExtension("command", "jabber:client") != null
					&& ((DefaultPacketExtension) packet.getExtension("command", "jabber:client"))
					.getValue("command") != null) {
				XmppMessage outMsg = new XmppMessage((Message) packet);
				outMsg.setType(XmppMessage.Type.command);
				Msg msg = new Msg(outMsg);
				handleRobotCommand(msg, false);
				Logger.info("get=command:xml "+packet.toXML());
			} else if (packet.getExtension("wifiRobot", "jabber:client") != null) {
				WifiRobotExtension wifiExt = (WifiRobotExtension) packet
						.getExtension("wifiRobot", "jabber:client");
				// The wifiRobot payload is rebuilt as a type-700 Msg whose body and sender come
				// from the extension, not from the enclosing message.
				Msg msg2 = new Msg("", 700);
				msg2.setBody(wifiExt.getBody());
				msg2.setFrom(wifiExt.getFrom());
				handleRobotCommand(msg2, false);
				Logger.info("get=wifiRobot:xml "+packet.toXML());
			} else if ((packet instanceof Message)) {
				handleIncomingChat((Message) packet);

			}
			} catch (Exception e) {
				// malformed packets are dropped
			}

		}}
	/**
	 * Handles only RESULT-type ParsedIQ replies. It dispatches on the first of these keys that has
	 * a value, so one reply triggers at most one branch, and most branches turn the reply into an
	 * EventBus event.
	 */
	private class IqResultListener implements PacketListener {

		@Override
		public void processPacket(Packet packet) {
			if (!(packet instanceof ParsedIQ))
				return;

			ParsedIQ iq = (ParsedIQ) packet;
			if (iq.getType() != IQ.Type.RESULT)
				return;
			Logger.info("getIQ=xml:"+packet.toXML());

			String isValue = iq.getValue("not_exist");
			if (isValue != null) {
				try {
					JSONObject obj = new JSONObject(
							iq.getValue("not_exist"));
					int requestResult = obj.getInt("request_result");
					// Only request_result 1 posts the phone numbers, on EventBus2 as code 55 with
					// a bundle. Any JSON problem means nothing is posted.
					if (requestResult == 1) {
						ArrayList<String> notexist = new ArrayList<String>();
						JSONArray array = obj.getJSONArray("phone_number");
						for (int i = 0; i < array.length(); i++) {
							notexist.add((String) array.get(i));
						}
						Bundle bundle = new Bundle();
						bundle.putStringArrayList("phone_number", notexist);
						EventBus2.getInstance().post(55, bundle);
					}
				} catch (JSONException e) {
					// malformed payload is ignored
				}

			} else if (iq.getValue("send_gsm_invation") != null) {
				Logger.info("gsm result:"+iq.getValue("send_gsm_invation"));
			} else if (iq.getValue("getHistoryMessage") != null) {
				try {

					JSONObject obj = new JSONObject(
							iq.getValue("getHistoryMessage"));
					if (obj.getInt("request_result") == 1) {
						JSONArray array = obj.getJSONArray("messageContent");
						ArrayList<NotifyMessage> historyList = new ArrayList<NotifyMessage>(
								array.length());
						UpdateNickTask.fillMessages(historyList);
						for (int i = 0; i < array.length(); i++) {
							JSONObject msgObj = array.getJSONObject(i);
							int msgType = msgObj.getInt("notifyClass");
							// messageTime is in seconds and is multiplied by 1000 to get
							// milliseconds, so 1500000000 becomes 1500000000000.
							long messageTime = msgObj.getLong("messageTime");
							String mid = msgObj.getString("messageId");
							String from = msgObj.getString("from");
							NotifyMessage temp = new NotifyMessage(0,
									messageTime * 1000L);
							if (msgType == NotifyMsgType.NOTIFY_MSG_TYPE_DOORMAGNIC_NOTIFY
									.ordinal()) {
								// Door-magnet entries carry a nested JSON string under "command",
								// and their content type is read from that string.
								JSONObject cmdObj = new JSONObject(
										msgObj.getString("command"));
								int contentType = RobotMessageParser.contentTypeOf(cmdObj);
								temp.setContentType(contentType);
							}
							temp.setFrom(from);
							temp.setTextType(msgType);
							temp.setMessageId(mid);
							String dn = RobotUtil.getDisplayName(from);
							String text = RobotMessageParser.buildMessageText(dn, msgType, msgObj,
									temp);
							temp.setText(text);
							historyList.add(temp);
						}
						Bundle bundle = new Bundle();
						bundle.putParcelableArrayList(
								"responseHistoryMessageList", historyList);
						EventBus2.getInstance().post(
								56,
								bundle);
					}
				} catch (JSONException e) {
					// malformed payload is ignored
				}

			} else if (iq.getValue("getRobotVersion") != null) {
				RobotVersionBean bean = new RobotVersionBean();
				try{
					// A non-numeric result code becomes -2 so listeners can still tell that the
					// reply arrived.
					int state = Integer.parseInt(iq.getValue("getRobotVersion"));
					bean.setRequest_result(state);
				}catch (NumberFormatException e){
					bean.setRequest_result(- 2);
				}

				bean.setRobotVersion(iq.getValue("robotVersion"));
				bean.setRobotAccount(iq.getValue("robotAccount"));
				EventBus.getDefault().post(new EventBean(2008, bean));
			} else if (iq.getValue("robotUpgradeCheck") != null) {
				RobotUpgradeCheckBean bean = new RobotUpgradeCheckBean();
				try {
					bean.setRequest_result(Integer.parseInt(iq.getValue("robotUpgradeCheck")));
				} catch (NumberFormatException e) {
					bean.setRequest_result(-2);
				}

				bean.setLatestVersion(iq.getValue("latestVersion"));
				bean.setRobotAccount(iq.getValue("robotAccount"));
				bean.setDescription(iq.getValue("description"));
				try {
					// A missing or non-numeric fileSize becomes 0, while the other fields keep
					// what the reply gave.
					bean.setFileSize(Integer.parseInt(iq.getValue("fileSize")));
				}catch (NumberFormatException e){
					bean.setFileSize(0);
				}
				EventBus.getDefault().post(new EventBean(2009, bean));
			} else if (iq.getValue("robotUpgradeFromApp") != null) {
				String state = iq.getValue("robotUpgradeFromApp");
				Logger.info("robotUpgrade result:"+state);
				EventBus.getDefault().post(new EventBean(2010, state));
			} else if (iq.getValue("getLatestVersion") != null) {
				AppVersionBean bean = new AppVersionBean();
				try {
					bean.setRequest_result(Integer.parseInt(iq.getValue("getLatestVersion")));
				} catch (Exception e) {
					bean.setRequest_result(-2);
				}
				// The fields are set in order, so if fileSize or url fails, the earlier fields
				// stay set and only latestVersion is reset to 0.
				try {
					bean.setLatestVersion(Integer.parseInt(iq.getValue("latestVersion")));
					bean.setFileName(iq.getValue("fileName"));
					bean.setFileSize(Integer.parseInt(iq.getValue("fileSize")));
					bean.setUrl(iq.getValue("url"));
				} catch (Exception e) {
					bean.setLatestVersion(0);
				}

				EventBus.getDefault().post(new EventBean(2011, bean));
			} else if (iq.getValue("deleteHistoryMessage") != null) {
				String state = iq.getValue("deleteHistoryMessage");
				Logger.info("deleteHistoryMessage result:"+state);
				EventBus.getDefault().post(new EventBean(2015, state));
			} else if (iq.getValue("clientOnlineMonitoring") != null) {

			} else if (iq.getValue("robotGetImage_v2") != null) {
				String state = iq.getValue("robotGetImage_v2");
				// Only state "1" forwards the robot account and image URL to RobotCloud.sendAsync.
				if ("1".equals(state)) {
					RobotCloud.sendAsync(iq.getValue("robotAccount"),iq.getValue("imageURL"));
				}
				Logger.info("robotGetImage result:"+iq.getValue("robotGetImage"));

			} else if(iq.getElementName().equals("getIdentityIdInfo")){

				String identityPoolId = iq.getValue("identityPoolId");
				String identityId = iq.getValue("identityId");
				String token = iq.getValue("token");
				String endpoint = iq.getValue("endPoint");
				String region = iq.getValue("region");
				String developed_provider_name = iq.getValue("developer_provider_name");
				Logger.debug("从服务器获取" , " identityPoolId  : " + identityPoolId + " identityId  : " + identityId + " endPoint  : " + endpoint + " region  : " + region);

				IdentityInfo identityInfo = new IdentityInfo();
				identityInfo.setIdentityPoolId(identityPoolId);
				identityInfo.setIdentityId(identityId);
				identityInfo.setToken(token);
				identityInfo.setEndPoin(endpoint);
				identityInfo.setRegion(region);
				identityInfo.setDeveloper_provider_name(developed_provider_name);
				// The identity is saved first, then the service manager is created and event 80000
				// is posted with the same info.
				AwsStatusManager.getInstance().saveIdentity(identityInfo);
				AwsServiceManager.getInstance(); //提前实例化

				EventBus.getDefault().post(new EventBean(80000, identityInfo));

			}
		}
	}
	/**
	 * Handles robot commands that arrive as raw IQs. The JSON body must contain robot_account,
	 * which becomes the sender, and the command is dispatched with isSend true. A body without it
	 * is dropped.
	 */
	private class CommandIqListener implements PacketListener {

		@Override
		public void processPacket(Packet packet) {
			if (!(packet instanceof RawIQ))
				return;

			Logger.info("get=CommandIQ:xml "+packet.toXML());
			Msg msg2 = new Msg(null, 700);
			msg2.setBody(((RawIQ) packet).getBody());
			try {
				JSONObject obj = new JSONObject(msg2.getBody());
				String robotAccount = obj.getString("robot_account");
				msg2.setFrom(robotAccount);
				handleRobotCommand(msg2, true);
			} catch (Exception e) {
				// malformed commands are dropped
			}
		}
	}

}
