/*
 * Base for tests that run the app against an XMPP server on 127.0.0.1. Before each test it clears
 * the EventBus and AwsStatusManager singletons by reflection, checks that the app's host is the
 * loopback address and that the port accepts TCP, and installs a binder that creates XmppService
 * only at its first use. The helpers give a second party as plain Smack connections, drive the
 * sign-in screens, and start the service the app asks for. Every service controller and connection
 * they make goes into lists that the after-method destroys or disconnects. Typical order: peer or
 * registerWithRobot, then logIn or xmppSignIn, then startRequestedService and appService.
 */
package com.soltavan.roundball.xmpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Dialog;
import android.content.ComponentName;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.CloudTestSupport;
import com.soltavan.roundball.ScreenText;
import com.soltavan.roundball.TestHost;
import com.soltavan.roundball.activity.MainActivity;
import com.soltavan.roundball.activity.login.LoginActivity;
import com.soltavan.roundball.activity.login.LoginRecordActivity;
import com.soltavan.roundball.configs.ServerConfig;
import com.soltavan.roundball.model.PlaceBean;
import com.soltavan.roundball.service.XmppService;

import org.jivesoftware.smack.AccountManager;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.RosterPacket;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import app.util.AwsStatusManager;
import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Base of the tests against the stand-in XMPP server on this machine (stubs/xmpp/xmppd.sh start;
 * port -Droundball.xmpp.server.port, default 5222). The app reaches it through its stored server address
 * (TestHost); a second person is a plain Smack client.
 */
public abstract class LocalXmppServer extends CloudTestSupport {
    /**
     * Read from the system property roundball.xmpp.server.port; Integer.getInteger falls back to
     * 5222 when it is unset or not an integer.
     */
    protected static final int PORT = Integer.getInteger("roundball.xmpp.server.port", 5222);
    /**
     * Unseeded, so the numbers differ from run to run.
     */
    private static final Random RANDOM = new Random();

    static {
        // Set in the static initializer, so it is in place before any test of a subclass runs.
        System.setProperty("roundball.xmpp.port", String.valueOf(PORT));
        // Smack's debugger of a JVM without a screen (PwdRegisterActivity turns debugging on)
        System.setProperty("smack.debuggerClass", "org.jivesoftware.smack.debugger.ConsoleDebugger");
    }

    /**
     * Kept in creation order; appService returns the last one.
     */
    private final List<ServiceController<XmppService>> services = new ArrayList<>();
    /**
     * Holds every connection() result, including those made by peer().
     */
    private final List<XMPPConnection> peers = new ArrayList<>();

    @Before
    public void serverRunning() throws ReflectiveOperationException {
        // A new EventBus per test: its main-thread poster may still hold a message the last test's
        // looper dropped, and would then deliver no background post to the main thread again.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        // Clearing the static field leaves the next EventBus.getDefault() to build a new instance.
        bus.setAccessible(true);
        bus.set(null, null);
        // A new store of the account too: the last test's (in its app's preferences) would be the remembered
        // account that LoginRecordActivity signs in again, which then counts as the signed-in user.
        Field accounts = AwsStatusManager.class.getDeclaredField("instance");
        accounts.setAccessible(true);
        accounts.set(null, null);
        // The app must resolve the same loopback address that the socket check and connection()
        // use.
        assertEquals("127.0.0.1", ServerConfig.getXmppHost());
        // The socket is only opened and closed again, to prove the port is reachable.
        try (Socket ignored = new Socket("127.0.0.1", PORT)) {
            // reachable
        } catch (IOException e) {
            fail("no XMPP server on 127.0.0.1:" + PORT + " (start it with stubs/xmpp/xmppd.sh start)");
        }
        // As on a device after logout: the next bind creates the service, which reads the saved account.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), XmppService.class),
                new CreatedOnBind(Robolectric.buildService(XmppService.class).get()));
    }

    @After
    public void closeConnections() {
        // This includes services created lazily by CreatedOnBind.
        for (ServiceController<XmppService> service : services) {
            service.destroy();
        }
        for (XMPPConnection peer : peers) {
            peer.disconnect();
        }
    }

    /** The XMPP service the signed-in screens are bound to. */
    protected XmppService appService() {
        // Throws when no service has been added yet (get(-1)), so the service must first be bound
        // or started.
        return services.get(services.size() - 1).get();
    }

    /** A phone number nobody has registered yet. */
    protected static String newPhone() {
        // 10000000 + nextInt(90000000) lies between 10000000 and 99999999, so it is always eight
        // digits; nextInt giving 5 yields "13910000005".
        return "139" + (10000000 + RANDOM.nextInt(90000000));
    }

    /** The account (JID local part) of a +86 number, as the app builds it (0086-<number>). */
    protected static String account(String phone) {
        // Delegates to AppUtils.buildAccount, using the +86 place from china().
        return lib.common.base.util.AppUtils.buildAccount(phone, china());
    }

    /** The country of the numbers here, +86. */
    protected static PlaceBean china() {
        // Only the number and the name are set.
        PlaceBean china = new PlaceBean();
        china.setPlace_num("+86");
        china.setPlace_name("China");
        return china;
    }

    /** Another person's phone: registers the number and signs in with a plain Smack client. */
    protected XMPPConnection peer(String phone, String password) throws XMPPException {
        // Already connected and tracked for teardown. createAccount throws XMPPException when the
        // account exists, which is why callers use newPhone().
        XMPPConnection peer = connection();
        new AccountManager(peer).createAccount(account(phone), password);
        peer.login(account(phone), password, "peer");
        return peer;
    }

    /** A new number whose family holds the robot (an XMPP account that approves family requests, e.g. RobotStandIn). */
    protected void registerWithRobot(String phone, String robotJid) throws XMPPException {
        // PASSWORD comes from CloudTestSupport, so the app can later sign in with the same
        // password.
        XMPPConnection mine = peer(phone, PASSWORD);
        // accept_all answers the robot's subscription request without a prompt; that request is
        // what turns the roster entry into "both".
        mine.getRoster().setSubscriptionMode(Roster.SubscriptionMode.accept_all);
        mine.getRoster().createEntry(robotJid, null, null);
        // "both" means each side is subscribed to the other's presence.
        waitFor("the robot in the family", () -> mine.getRoster().getEntry(robotJid) != null
                && mine.getRoster().getEntry(robotJid).getType() == RosterPacket.ItemType.both);
        // Disconnected so the app can sign in as this number afterwards; teardown disconnects it
        // again from peers.
        mine.disconnect();
    }

    /** A plain client connected to the server, not signed in. */
    protected XMPPConnection connection() throws XMPPException {
        // "family" is the service name used in every JID of these tests.
        ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", PORT, "family");
        // Without reconnection, a test connection that drops stays down and starts no background
        // thread.
        config.setReconnectionAllowed(false);
        XMPPConnection connection = new XMPPConnection(config);
        // Added before connect(), so teardown also disconnects a connection whose connect()
        // failed.
        peers.add(connection);
        connection.connect();
        return connection;
    }

    /** Types the number and password on the XMPP sign-in screen and taps "log in". */
    protected static LoginActivity logIn(String phone, String password) {
        // comes from another of the app's screens (e.g. the remembered account's "change account"),
        // paused a moment ago: after a long pause the bind would also start the service's own login
        Robolectric.buildActivity(LoginRecordActivity.class).setup().pause();
        // Built after the paused LoginRecordActivity, matching the path the comment above
        // describes.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.login_edit_phone)).setText(phone);
        ((TextView) login.findViewById(R.id.login_edit_password)).setText(password);
        login.findViewById(R.id.login_txt_login).performClick();
        return login;
    }

    /** Signs in as a registered number (PASSWORD) up to the point where the main screen opens. */
    protected static void xmppSignIn(String phone) {
        // next(...) waits for the login screen to move on to MainActivity.
        next(logIn(phone, PASSWORD), MainActivity.class);
    }

    /** Waits for the app to start XmppService, and starts it as Android does (TestHost.startRequestedService). */
    protected void startRequestedService() {
        // waitFor keeps polling. Once TestHost returns a controller, services.add returns true and
        // the wait ends, so the controller is stored exactly once.
        waitFor("XmppService to be started", () -> {
            ServiceController<XmppService> started = TestHost.startRequestedService();
            return started != null && services.add(started);
        });
    }

    /** XmppService's LocalBinder whose service is made at the first bind, after the account was saved. */
    private final class CreatedOnBind extends XmppService.LocalBinder {
        /**
         * Created at most once; getService is synchronized, so concurrent binds share one
         * instance.
         */
        private XmppService service;

        CreatedOnBind(XmppService outer) {
            outer.super();
        }

        @Override
        public synchronized XmppService getService() {
            // Polls at most 100 times, 50 ms apart (about 5 seconds), while the saved password is
            // missing or empty; after that the service is created anyway.
            if (service == null) {
                // the account is saved on a worker thread (PwdRegisterActivity), maybe just after the bind
                for (int i = 0; i < 100 && PreferenceManager.getDefaultSharedPreferences(
                        RuntimeEnvironment.getApplication()).getString("account_password", "").isEmpty(); i++) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        // An interrupt while waiting fails the test instead of being swallowed.
                        throw new AssertionError(e);
                    }
                }
                // Only create() runs: the service is neither started nor bound through the
                // controller.
                ServiceController<XmppService> controller = Robolectric.buildService(XmppService.class).create();
                // Stored so appService() returns it and teardown destroys it.
                services.add(controller);
                service = controller.get();
            }
            return service;
        }
    }

    /** True while the latest dialog is showing and one of its views shows the text. */
    protected static boolean dialogShows(String text) {
        // The latest dialog may already be dismissed, so isShowing() is checked before its views
        // are searched.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && ScreenText.find(dialog.getWindow().getDecorView(), text) != null;
    }
}
