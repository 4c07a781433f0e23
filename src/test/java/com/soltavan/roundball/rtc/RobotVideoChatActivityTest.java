/*
 * Robolectric tests of RobotVideoChatActivity against LoopbackXmpp, which records sent payloads by
 * element name ("command" or "signaling") and can push payloads in as if from the robot. Before
 * each test the call to ROBOT is opened and the surface reported ready; after each test the
 * activity is paused, stopped and destroyed. Tests await recorded payloads, parse them as JSON and
 * compare cmd and sub_cmd with enum ordinals or constants. They also check the on-screen state
 * that pushed replies cause.
 */
package com.soltavan.roundball.rtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.model.Contact;
import com.soltavan.roundball.xmpp.XmppSeam;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.protocol.ControllerSubCommand;
import app.protocol.RobotState;
import lib.common.base.constant.CommandType;
import lib.common.base.constant.ResponseSubCmd;

/** The video call with an XMPP robot and its remote-drive panel, over LoopbackXmpp. */
@RunWith(RobolectricTestRunner.class)
public class RobotVideoChatActivityTest {
    /**
     * The robot being called; every pushed reply in these tests comes from this JID.
     */
    private static final String ROBOT = "hxs-c1-0001@family";

    private LoopbackXmpp xmpp;
    private ActivityController<RobotVideoChatActivity> controller;
    private RobotVideoChatActivity screen;

    /** The robot card's tap (RobotListFragment) opens the call; the GL view gets its surface. */
    @Before
    public void callTheRobot() throws Exception {
        // The loopback is started before the activity is built so the call screen finds it when it
        // is created and sends its first query and offer.
        xmpp = LoopbackXmpp.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RobotVideoChatActivity.class)
                .putExtra("intentContact", new Contact(ROBOT))
                .putExtra("chatInitationFlag", true)
                .putExtra("robot_is_aws_key", false);
        controller = Robolectric.buildActivity(RobotVideoChatActivity.class, intent).setup();
        screen = controller.get();
        LoopbackXmpp.surfaceReady();
    }

    @After
    public void close() {
        // Finishes the lifecycle so each test's call is torn down before the next one starts a new
        // loopback.
        controller.pause().stop().destroy();
    }

    /** working_status / fan_status values of the type-700 commands sent so far. */
    private List<String> states() throws Exception {
        List<String> states = new ArrayList<>();
        // Each recorded command body is parsed, and only those carrying working_status or
        // fan_status count, in send order, so the idle query is skipped.
        for (String body : xmpp.sent("command")) {
            JSONObject json = new JSONObject(body);
            if (json.has("working_status") || json.has("fan_status")) {
                // working_status is taken first, with fan_status as the fallback:
                // {"fan_status":"x"} yields "x".
                states.add(json.optString("working_status", json.optString("fan_status")));
            }
        }
        return states;
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are the same current uptime, and the event goes straight to the
        // view's dispatchTouchEvent with meta state 0.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void theCallAsksWhetherTheRobotIsFreeAndSendsTheOffer() throws Exception {
        // The first command must be the idle query, cmd 0 with sub_cmd QUERY_IDLE's ordinal; the
        // offer's SDP must carry a video media line, and connect_state stays visible since no
        // answer has come.
        JSONObject query = new JSONObject(xmpp.await("command", 1).get(0));
        assertEquals(0, query.getInt("cmd"));
        assertEquals(ControllerSubCommand.CONTROLLER_2_ROBOT_SUB_CMD_QUERY_IDLE.ordinal(), query.getInt("sub_cmd"));
        JSONObject offer = new JSONObject(xmpp.await("signaling", 1).get(0));
        assertEquals("offer", offer.getString("type"));
        assertTrue(offer.getString("sdp").contains("m=video"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.connect_state).getVisibility());
    }

    @Test
    public void theControlPanelSendsTheDriveCommandsItIsGiven() throws Exception {
        xmpp.await("signaling", 1);
        // The pushed answer is what makes connect_state go GONE; the test waits for that before
        // the rocker is touched.
        xmpp.push(ROBOT, "signaling", new JSONObject().put("type", "answer").put("sdp", "v=0\r\nm=video 9 RTP 100\r\n").toString());
        View state = screen.findViewById(R.id.connect_state);
        XmppSeam.await(() -> state.getVisibility() == View.GONE);
        assertEquals(View.GONE, state.getVisibility());
        View rocker = screen.findViewById(R.id.robotClick_btn_control);
        assertTrue(rocker.isShown());

        // Touch points are fractions of the rocker's size: (w/2, h/6) is top-centre and gives
        // front, (w/6, h/2) is left-centre and gives left, and release gives stop.
        int w = rocker.getWidth();
        int h = rocker.getHeight();
        touch(rocker, MotionEvent.ACTION_DOWN, w / 2f, h / 6f);
        touch(rocker, MotionEvent.ACTION_MOVE, w / 2f, h / 6f);
        touch(rocker, MotionEvent.ACTION_MOVE, w / 6f, h / 2f);
        touch(rocker, MotionEvent.ACTION_UP, w / 6f, h / 2f);
        screen.findViewById(R.id.robotClick_btn_clean).performClick();
        screen.findViewById(R.id.robotClick_btn_speed).performClick();
        // Six commands are the idle query plus five state commands: front, left, stop, then mode
        // auto from clean and speed normal from speed.
        XmppSeam.await(() -> xmpp.sent("command").size() >= 6);

        assertEquals(Arrays.asList(RobotState.ROBOT_CTRL_FRONT.label, RobotState.ROBOT_CTRL_LEFT.label,
                RobotState.ROBOT_CTRL_STOP.label, RobotState.ROBOT_CTRL_MODE_AUTO.label,
                RobotState.ROBOT_CTRL_SPEED_NORMAL.label), states());
        // Index 1 is the first drive command, since index 0 is the idle query; it must use cmd 1
        // and sub_cmd RtcMessageFactory.STATE.
        JSONObject front = new JSONObject(xmpp.sent("command").get(1));
        assertEquals(1, front.getInt("cmd"));
        assertEquals(RtcMessageFactory.STATE, front.getInt("sub_cmd"));

        Button mute = screen.findViewById(R.id.robotClick_btn_mute);
        mute.performClick();
        // Index 1 of getCompoundDrawables is the top drawable, which after the tap must be created
        // from select_robot_mute_on.
        assertEquals(R.drawable.select_robot_mute_on, Shadows.shadowOf(mute.getCompoundDrawables()[1]).getCreatedFromResId());
    }

    @Test
    public void aBusyRobotEndsTheCallWithANotice() throws Exception {
        xmpp.await("signaling", 1);

        // A robot reply of type ROBOT_2_CONTROLLER_RESPONSE with the CHAT_STATUS_BUSY sub-command,
        // naming the bare JID it is already chatting with.
        xmpp.push(ROBOT, "command", new JSONObject()
                .put("cmd", CommandType.ROBOT_2_CONTROLLER_RESPONSE.ordinal())
                .put("sub_cmd", ResponseSubCmd.ROBOT_2_CONTROLLER_SUB_CMD_RESPONSE_CHAT_STATUS_BUSY.ordinal())
                .put("chatting_jid_bare", "13700000000@family").toString());
        XmppSeam.await(screen::isFinishing);

        assertTrue(screen.isFinishing());
        assertEquals(screen.getString(R.string.toast_robot_is_busy), ShadowToast.getTextOfLatestToast());
        // Once three signaling payloads have been recorded, the last one in the list must have
        // type "bye".
        List<String> sent = xmpp.await("signaling", 3);
        assertEquals("bye", new JSONObject(sent.get(sent.size() - 1)).getString("type"));
    }
}
