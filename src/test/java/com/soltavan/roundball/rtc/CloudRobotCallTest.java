/*
 * Opens a video call with a cloud camera robot from its card on the main screen and checks that
 * the offer goes out over MQTT rather than XMPP. The app's own MQTT session subscribes to the
 * robot's notify topic and stands in as the robot, collecting what arrives. The test waits for
 * that subscription to reach STAND_IN before tapping the card, so the offer cannot be published
 * before anyone listens. The offer is expected wrapped in a JSON object whose Notify_Info is
 * rtc_signaling and whose Signaling field holds the SDP offer.
 */
package com.soltavan.roundball.rtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.amazonaws.mobileconnectors.iot.AWSIotMqttQos;
import com.soltavan.roundBall.R;
import com.soltavan.roundball.CloudTestSupport;
import com.soltavan.roundball.activity.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.aws.AwsServiceManager;

/** The video call with an AWS camera robot, opened from its card: the signalling goes out over MQTT. */
@RunWith(RobolectricTestRunner.class)
public class CloudRobotCallTest extends CloudTestSupport {

    @Test
    public void theRobotCardOpensTheCallWhoseOfferGoesToTheRobotsTopic() throws Exception {
        // A new user owns a new thing whose name starts with hxs-c1-. After signing in, a
        // connected report brings the robot's card online.
        String user = newUser();
        String robot = newThing(user, "hxs-c1-");
        MainActivity main = signIn(user);
        report(main, robot, "{\"connected\":\"true\"}");
        waitFor("the robot online", () -> main.getString(R.string.h1_state_online).equals(stateOf(main, robot)));
        // in the robot's place, the app's own MQTT session listens on the robot's topic (the stand-in relays publishes)
        List<String> toRobot = new CopyOnWriteArrayList<>();
        AwsServiceManager.getInstance().getMqttManager().subscribeToTopic("Dealdig/device_change/notify/hxs-c1/" + robot,
                AWSIotMqttQos.QOS0, (topic, data) -> toRobot.add(new String(data, StandardCharsets.UTF_8)));
        // Waits for the subscription to reach STAND_IN, so an offer published after the tap is not
        // missed.
        waitFor("the robot to listen", () -> STAND_IN.isSubscribed("Dealdig/device_change/notify/hxs-c1/" + robot));

        tapCard(main, robot);
        ActivityController<RobotVideoChatActivity> call = Robolectric.buildActivity(RobotVideoChatActivity.class,
                next(main, RobotVideoChatActivity.class)).setup();
        // Runs the GL ready callback Robolectric never fires, as the XMPP call tests do.
        LoopbackXmpp.surfaceReady();

        waitFor("the offer on the robot's topic", () -> !toRobot.isEmpty());
        // Only the first message on the topic is checked, and it must already be the offer.
        JSONObject wrapped = new JSONObject(toRobot.get(0));
        assertEquals("rtc_signaling", wrapped.getString("Notify_Info"));
        assertEquals("offer", wrapped.getJSONObject("Signaling").getString("type"));
        assertTrue(wrapped.getJSONObject("Signaling").getString("sdp").contains("m=video"));
        call.pause().stop().destroy();
    }
}
