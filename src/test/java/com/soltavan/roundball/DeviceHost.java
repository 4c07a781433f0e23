/*
 * Builds the robot records and states that the device-screen tests feed their activities. thing
 * and wifiRobot make RobotInfo objects as the robot list would pass them, and open starts a screen
 * with one under intent_bean. pair registers a thing with the shared AwsStandIn, reports its first
 * state and subscribes the app to its shadow, waiting until the subscription holds. applied and
 * report then poll the shadow or the screen while the main looper runs, so a test pairs a thing
 * before using them on its name.
 */
package com.soltavan.roundball;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.soltavan.roundball.model.Contact;
import com.soltavan.roundball.model.RobotInfo;
import com.soltavan.roundball.model.RobotStatus;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.UUID;

import app.core.base.util.RobotUtil;
import app.protocol.UserRight;
import app.util.AwsStatusManager;
import de.greenrobot.event.EventBus;
import lib.common.base.util.request.IdentityRequest;
import standin.aws.AwsStandIn;
import standin.wifirobot.WifiRobotStandIn;

/**
 * Shared set-up of the device-screen tests: an AWS thing or a Wi-Fi robot as the robot list hands it
 * on, its screen, and (with the AWS stand-in) the thing paired, listened to and reporting.
 */
public final class DeviceHost {

    private DeviceHost() {
    }

    /** The thing as QueryAllThingCallback lists it, with the user as admin and the status given. */
    public static RobotInfo thing(String thingName, RobotStatus status) {
        Contact contact = new Contact(thingName);
        // The nickname is "My " plus the thing name, e.g. "My lamp-1a2b3c4d".
        contact.setmNickName("My " + thingName);
        contact.setStatus(500);
        RobotInfo robot = new RobotInfo();
        robot.setContact(contact);
        robot.setThing_Name(thingName);
        robot.setIsAwsRobot(true);
        robot.setSimpleWifi(true);
        // Stored as the enum's ordinal, so the value follows UserRight's declaration order.
        robot.setUserRight(UserRight.CTL_ADMIN.ordinal());
        robot.setmRobotStatus(status);
        return robot;
    }

    /**
     * A Wi-Fi robot of the model that the robot service (stubs/standin/wifirobot) keeps for the signed-in user, with
     * its first state, as the robot list hands it on; the app holds the user's robot token, as after the XMPP sign-in.
     */
    public static RobotInfo wifiRobot(String modelPrefix, String stateJson) throws Exception {
        // A new user on every call, so robots registered by different tests never share an owner.
        String user = "0086-" + UUID.randomUUID().toString().substring(0, 8);
        // Stored before getRobotInfo below, which makes the request as this user.
        AwsStatusManager.getInstance().putString("robot_token", WifiRobotStandIn.token(user, 3600));
        // The JID is the prefix, 8 UUID characters and "@family", e.g. "<prefix>1a2b3c4d@family".
        String jid = modelPrefix + UUID.randomUUID().toString().substring(0, 8) + "@family";
        WifiRobotStandIn.shared().registerRobot(user, jid, stateJson);
        // Read back through the app's own IdentityRequest, so the RobotInfo holds what the app's
        // request returns for the JID.
        return new IdentityRequest().getRobotInfo(jid).getObject();
    }

    /** Opens the screen as RobotListFragment.openRobotDetail does: the robot under "intent_bean". */
    public static <T extends Activity> T open(Class<T> screen, RobotInfo robot) {
        // The application context and the class give the intent an explicit component for the
        // screen being built.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("intent_bean", robot);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * A device of the model pairs with the stand-in and reports its first state; the app listens to
     * its shadow as the robot list does (BkDevices). Returns the thing name.
     */
    public static String pair(String modelPrefix, String reportedJson) throws Exception {
        // Cleared first, because the subscription wait below relies on the looper being pumped and
        // a stuck poster from an earlier test would swallow main-thread events.
        unstickEventBus();
        String name = modelPrefix + UUID.randomUUID().toString().substring(0, 8);
        AwsStandIn standIn = AwsStandIn.shared();
        standIn.registerThing("owner@example.org", name, "1.0.0");
        // Reported before the app subscribes, so the first state is already in the shadow when the
        // app starts listening.
        standIn.reportState(name, reportedJson);
        RobotUtil.subscribe(name);
        CloudTestSupport.waitFor("the shadow subscription of " + name,
                () -> standIn.isSubscribed("$aws/things/" + name + "/shadow/update/documents"));
        return name;
    }

    /**
     * Robolectric drops the main looper's messages after each test. An EventBus main-thread
     * delivery queued just then leaves the shared bus's poster waiting for a message that never
     * comes, so no later test would get an event on the main thread.
     */
    private static void unstickEventBus() throws ReflectiveOperationException {
        // Reaches the default bus's mainThreadPoster by reflection; with handlerActive false, the
        // next main-thread post sends a fresh message to the looper.
        Field posterField = EventBus.class.getDeclaredField("mainThreadPoster");
        posterField.setAccessible(true);
        Object poster = posterField.get(EventBus.getDefault());
        Field active = poster.getClass().getDeclaredField("handlerActive");
        active.setAccessible(true);
        // Locks the poster object, which the bus's own posting code also synchronizes on, so the
        // write does not interleave with a post from another thread.
        synchronized (poster) {
            active.setBoolean(poster, false);
        }
    }

    /**
     * The state the device applied, once the key holds the value: the stand-in device takes each
     * desired state the app sends and reports it back.
     */
    public static JSONObject applied(String thingName, String key, String value) throws Exception {
        AwsStandIn standIn = AwsStandIn.shared();
        JSONObject[] reported = new JSONObject[1];
        // optString turns numbers to text, so a value "80" matches a reported 80; the description
        // reads e.g. "working_status on sent to <thing>".
        CloudTestSupport.waitFor(key + " " + value + " sent to " + thingName, () -> {
            try {
                reported[0] = new JSONObject(standIn.shadow(thingName)).getJSONObject("state").optJSONObject("reported");
                return reported[0] != null && value.equals(reported[0].optString(key));
            } catch (org.json.JSONException e) {
                throw new AssertionError(e);
            }
        });
        // The whole reported object from the last poll, so callers can check other keys too.
        return reported[0];
    }

    /** The device reports a state; the screen's delayed refresh after the shadow notice runs. */
    public static void report(String thingName, String reportedJson, String what, java.util.function.BooleanSupplier shown)
            throws Exception {
        AwsStandIn.shared().reportState(thingName, reportedJson);
        // Same 20 s deadline as waitFor, but each round advances the looper 500 ms, so a refresh
        // posted with a 1 s delay runs by the second round.
        long end = System.currentTimeMillis() + 20_000;
        while (!shown.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(20);
        }
    }
}
