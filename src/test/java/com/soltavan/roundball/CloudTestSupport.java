/*
 * Shared machinery for the cloud tests. Static fields hold the per-JVM AwsStandIn and
 * AppServerStandIn; each test starts TestHost with a reloaded region table and ends by dismissing
 * the dialog and releasing AWS clients. Anything asynchronous is awaited by waitFor, which pumps
 * the Robolectric main looper in 20 ms steps so callbacks posted from background threads run on
 * the test thread. The other helpers build screens from the intents an activity started, walk the
 * device list's RecyclerView by card name, and drive STAND_IN's users, things, shadows and MQTT
 * sessions.
 */
package com.soltavan.roundball;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.amazonaws.regions.RegionUtils;
import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.MainActivity;
import com.soltavan.roundball.mobile.authUI.MySignInActivity;
import com.soltavan.roundball.mobile.userpools.SignInView;
import com.soltavan.roundball.model.PlaceBean;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import app.aws.AwsServiceManager;
import app.core.base.util.LoadingDialog;
import standin.appserver.AppServerStandIn;
import standin.aws.AwsStandIn;

/**
 * Base of the tests that run the app's cloud jobs against the AWS stand-in (stubs/standin/aws), started once
 * per JVM with the JVM's settings pointed at it (AwsStandIn.shared()). The SDK's region table is read again,
 * because an earlier test may have loaded it before. The app-server stand-in (stubs/standin/appserver) is shared too.
 */
public abstract class CloudTestSupport {
    /**
     * Password of every user newUser adds and of every sign-in through signIn.
     */
    protected static final String PASSWORD = "secret-pass-1";
    protected static final AwsStandIn STAND_IN;
    protected static final AppServerStandIn APP_SERVER;

    static {
        // If either shared instance cannot be obtained, class initialisation fails, and every test
        // of every subclass errors before it runs.
        try {
            STAND_IN = AwsStandIn.shared();
            APP_SERVER = AppServerStandIn.shared();
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @Before
    public void startHost() {
        RegionUtils.init();
        // Points the XMPP address at this machine and binds XmppService before any activity of the
        // test is built.
        TestHost.start();
    }

    /** What a closed app leaves behind: no progress dialog, no AWS clients (their MQTT session ends). */
    @After
    public void closeApp() throws InterruptedException {
        LoadingDialog.dismiss();
        AwsServiceManager.releaseAwsClients(true);
        // the app's background tasks of this test end before the next test's app opens its database
        Thread.sleep(500);
        // Runs what the dismissal and the release posted to the main looper, so none of it spills
        // into the next test.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** A new confirmed user of the pool (a fresh name for every test). */
    protected static String newUser() {
        // The 8-character UUID slice gives each test its own user in the shared pool.
        String name = "user-" + UUID.randomUUID().toString().substring(0, 8) + "@example.org";
        // Added already confirmed, with its email attribute equal to the name, so signing in needs
        // no code step.
        STAND_IN.addUser(name, PASSWORD, "email", name);
        return name;
    }

    /** Runs the main looper (and so the app's callbacks from its background threads) until the condition holds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // 20 s deadline; the condition is checked before each pause, so one already true returns
        // without running the looper at all.
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // fail throws, so the loop never runs past the deadline.
                fail("timed out waiting for " + what);
            }
            pause(20);
        }
    }

    /** Lets the app's main thread and its background work run for a while. */
    protected static void pause(long millis) {
        // do-while, so even pause(0) runs one round; waitFor's pause(20) gives exactly one
        // idle-and-sleep round per check.
        long end = System.currentTimeMillis() + millis;
        do {
            // idleFor advances the looper clock 20 ms and runs posts falling due; the sleep gives
            // real background threads wall-clock time, and the app needs both.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
    }

    /** The sign-in screen as the splash screen opens it, with the country picked (+49: eu-central-1). */
    protected static MySignInActivity openSignIn(boolean register) {
        // Every cloud test signs in under +49; CloudSignInTest expects this value stored as
        // place_num.
        PlaceBean germany = new PlaceBean();
        germany.setPlace_num("+49");
        germany.setPlace_name("Germany");
        Intent intent = new Intent().putExtra("intent_bean", germany).putExtra("intent_register_boolean", register);
        return Robolectric.buildActivity(MySignInActivity.class, intent).setup().get();
    }

    protected static SignInView form(Activity signIn) {
        return signIn.findViewById(R.id.signIn_view);
    }

    /** Signs in on the sign-in screen and returns the main screen it opens. */
    protected static MainActivity signIn(String user) {
        MySignInActivity signIn = openSignIn(false);
        form(signIn).fill(user, PASSWORD);
        form(signIn).getSignInButton().performClick();
        return openMain(signIn);
    }

    protected static MainActivity openMain(Activity signIn) {
        return Robolectric.buildActivity(MainActivity.class, next(signIn, MainActivity.class)).setup().get();
    }

    /** The next screen of that class the activity starts (others it starts meanwhile are passed over). */
    protected static Intent next(Activity from, Class<? extends Activity> screen) {
        Intent[] next = new Intent[1];
        // Each poll takes one started intent off the queue; one of another class is dropped for
        // good, so it cannot be found by a later next call.
        waitFor(screen.getSimpleName(), () -> (next[0] = Shadows.shadowOf(from).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(screen.getName()));
        return next[0];
    }

    /** A device of the model (name prefix) paired for the user; set up, it reports itself offline. */
    protected static String newThing(String user, String model) {
        // A 6-character UUID slice after the model prefix, e.g. "lamp-br-1a2b3c".
        String name = model + UUID.randomUUID().toString().substring(0, 6);
        STAND_IN.registerThing(user, name, "1.0.3");
        // Starts offline, so an online state on the card can only come from a later report.
        STAND_IN.reportState(name, "{\"connected\":\"false\"}");
        return name;
    }

    /**
     * The device reports its state once the app listens to its shadow documents. The app subscribes to the
     * listed things' documents when its MQTT session (re)connects; the stand-in's session is up before the
     * list arrives, so the broker is restarted first, as a network change would do.
     */
    protected static void report(Activity main, String thing, String reported) {
        // The app subscribes only to things it has listed, so the card must be there before the
        // broker restart.
        waitFor(thing + " in the list", () -> stateOf(main, thing) != null);
        STAND_IN.dropMqttSessions();
        waitFor("the app to listen to " + thing, () -> STAND_IN.isSubscribed("$aws/things/" + thing + "/shadow/update/documents"));
        STAND_IN.reportState(thing, reported);
    }

    /** The "state" of the thing's shadow document (reported, desired). */
    protected static JSONObject shadowState(String thing) {
        try {
            // shadow yields the whole document as text; only its state object is returned, and
            // malformed text fails the test.
            return new JSONObject(STAND_IN.shadow(thing)).getJSONObject("state");
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** The state text of the thing's card in the device list, or null while it is not listed. */
    protected static String stateOf(Activity main, String thing) {
        RecyclerView list = main.findViewById(R.id.robot_rv);
        // Returns null while the activity has no robot_rv, so waitFor keeps polling; only children
        // the RecyclerView has laid out are searched.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            TextView name = card.findViewById(R.id.robot_txt_name);
            if (name != null && thing.equals(name.getText().toString())) {
                return ((TextView) card.findViewById(R.id.robot_txt_state)).getText().toString();
            }
        }
        return null;
    }

    /** Taps the thing's card in the device list. */
    protected static void tapCard(Activity main, String thing) {
        card(main, thing).performClick();
    }

    /** Taps the settings icon on the thing's card in the device list. */
    protected static void tapSettings(Activity main, String thing) {
        card(main, thing).findViewById(R.id.robot_img_detail).performClick();
    }

    /**
     * Unlike stateOf, fails at once when the card is missing, so callers wait on stateOf before
     * tapping.
     */
    private static View card(Activity main, String thing) {
        RecyclerView list = main.findViewById(R.id.robot_rv);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.robot_txt_name);
            if (name != null && thing.equals(name.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(thing + " is not listed");
    }
}
