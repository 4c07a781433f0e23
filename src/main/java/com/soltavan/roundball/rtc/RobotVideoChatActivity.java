/*
 * Runs the robot video call screen. setupContent reads the contact, builds the control panel and
 * the GL renderers, and posts the call start. Once the GL view is ready, startSession makes the
 * peer connection, and applyCallInfo then sets it up and, for the initiator, creates the offer.
 * Signalling arrives through EventBus2 and handleMessages, and all peer and signalling events are
 * posted to the UI thread as small Runnables. hangUp is the single exit: it sends bye, closes
 * media and audio, releases CallManager and closes the screen, guarded by isClosing.
 */
package com.soltavan.roundball.rtc;

import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.BaseActivity;
import com.soltavan.roundball.model.Contact;
import com.soltavan.roundball.model.Msg;
import com.soltavan.roundball.rtc.callback.RobotActivityCallback;
import com.soltavan.roundball.rtc.robot.RobotControlFragment;
import com.soltavan.roundball.rtc.signaling.CallSession;
import com.soltavan.roundball.rtc.util.CallMessageFactory;
import com.soltavan.roundball.service.SoundService;
import com.soltavan.roundball.xmpp.chat.Chat;
import com.soltavan.roundball.xmpp.chat.ChatCallback;
import com.soltavan.roundball.xmpp.chat.ChatManager;
import com.soltavan.roundball.xmpp.roster.RosterApi;

import org.jivesoftware.smack.util.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;
import org.webrtc.VideoRenderer;
import org.webrtc.VideoRendererGui;

import java.util.HashMap;
import java.util.List;

import app.aws.RobotCloud;
import app.core.base.util.Logger;
import app.core.base.util.RobotUtil;
import app.protocol.ControllerCommand;
import app.protocol.RobotState;
import app.task.TaskRunner;
import core.app.base.util.CallManager;
import lib.common.base.event.EventBus2;

/**
 * Video call with a robot, which the user drives from the control panel over the video. This
 * side always calls. Signalling is type-600 messages, or for AWS robots the robot's voice topic;
 * panel commands go out as type-700 bodies or, for AWS robots, as shadow updates.
 */
public class RobotVideoChatActivity extends BaseActivity implements RobotActivityCallback,
        PeerConnectionClient.PeerConnectionEvents, CallSession.CallInfoListener,
        CallManager.CallManagerListener {
    private static final String TAG = "RobotVideoChatActivity";

    private GLSurfaceView glSurfaceView;
    private TextView contactNameView;
    private TextView connectStateView;
    private RobotControlFragment robotPanel;
    private VideoRenderer.Callbacks remoteRender;
    private RtcClient rtcClient;
    private AudioRouter audioRouter;
    private Chat currentChat;
    /**
     * Guards hangUp so it runs once; applyCallInfo also stops setting up a connection once this is
     * set.
     */
    private boolean isClosing;
    private boolean requested;

    Contact remoteContact;
    /**
     * True when either the intent flag or the contact marks AWS; it picks the voice topic for bye
     * and shadow updates for panel commands, instead of XMPP messages.
     */
    boolean fromAws;
    PeerConnectionClient peerConnectionClient;
    /**
     * Last call info received. It is kept so it can be applied once the client exists, and
     * handleMessages reads it to accept an answer only on the initiating side.
     */
    CallSession.CallInfo callInfo;
    /** The own camera, in the corner of the robot's video. */
    VideoRenderer.Callbacks renderView;
    boolean iceConnected;
    /** Set by the first fatal error, so the call is ended with a message only once. */
    boolean started;
    ChatManager chatManager;
    RosterApi xmppConnection2;
    /**
     * One instance, so the same object can be removed from the chat manager on disconnect and on
     * destroy.
     */
    final ChatCallback chatCallback = new ChatEventHandler();

    @Override
    protected int getLayoutId() {
        setLifecycleFlags(false, true);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Keeps the screen on and full screen for the call; from API 19 the navigation bar is also
        // hidden in sticky immersive mode, so bars swiped in hide again by themselves.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        return R.layout.a_robot_video;
    }

    @Override
    protected boolean usesStatusBar() {
        return false;
    }

    @Override
    protected void initViews() {
        glSurfaceView = (GLSurfaceView) findViewById(R.id.glview_call);
        contactNameView = (TextView) findViewById(R.id.contact_name_call);
        connectStateView = (TextView) findViewById(R.id.connect_state);
    }

    /**
     * Needs the "intentContact" extra; "robot_is_aws_key" marks an AWS robot and "intent_bl" its
     * low speed.
     */
    @Override
    protected void setupContent() {
        CallManager.getInstance().setListener(this);
        Intent intent = getIntent();
        remoteContact = intent.getParcelableExtra("intentContact");
        // Without the contact extra, remoteContact is null and the lines below throw
        // NullPointerException.
        fromAws = intent.getBooleanExtra("robot_is_aws_key", false) || remoteContact.isFromAws();
        contactNameView.setText(StringUtils.parseName(remoteContact.getJID()));

        robotPanel = new RobotControlFragment();
        robotPanel.setContact(remoteContact);
        robotPanel.setSpeedMode(intent.getBooleanExtra("intent_bl", false));
        getSupportFragmentManager().beginTransaction().replace(R.id.robot_fragment, robotPanel).commit();

        // The renderers must exist before the GL view is ready, since the session draws into them.
        VideoRendererGui.setView(glSurfaceView, new RobotStartTask(this));
        // Renderer rectangles are in percent of the GL view: the robot's video fills 0,0 to
        // 100,100, and the own camera sits at x 72, y 5 in a 25 by 25 box, mirrored.
        remoteRender = VideoRendererGui.create(0, 0, 100, 100, VideoRendererGui.ScalingType.SCALE_ASPECT_FILL, false);
        renderView = VideoRendererGui.create(72, 5, 25, 25, VideoRendererGui.ScalingType.SCALE_ASPECT_FILL, true);
        rtcClient = new RtcClient(this);
        // Posted, so RobotCallClickListener runs on the UI thread after setupContent has returned.
        glSurfaceView.post(new RobotCallClickListener(this));
    }

    @Override
    protected void bindListeners() {
        glSurfaceView.setOnClickListener(new RobotNoopClickListener(this));
    }

    /**
     * The panel clears EventBus2 when its view is made (in onStart), so this screen registers
     * its own messages afterwards.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        EventBus2 bus = EventBus2.getInstance();
        // 17, 7 and 32 carry the same payloads as in the audio screen's handlers; 71 is the busy
        // reply to the request sent in onXmppConnected.
        bus.register(17, this, new RobotSessionHandler(this));
        bus.register(7, this, new RobotSocketHandler(this));
        bus.register(32, this, new RobotHangupHandler(this));
        bus.register(CallManager.SIGNALING_MESSAGES, this, new RobotMessageListHandler(this));
        bus.register(70, this, new RobotNetworkPoorHandler(this));
        bus.register(71, this, new RobotBusyHandler(this));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        robotPanel.setLandscape(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    /** Starts the call's signalling and audio; the peer connection follows in startSession. */
    final void startCall() {
        // Null after hangUp, so a start posted before the hang-up does nothing.
        if (rtcClient == null) {
            return;
        }
        rtcClient.start(true);
        audioRouter = AudioRouter.create(this, null);
        audioRouter.start();
        // The robot is driven hands-free.
        audioRouter.setSpeakerOn(true);
    }

    /** The GL view is ready: the peer connection is made on the UI thread. */
    final void startSession() {
        runOnUiThread(new PeerConnectionSetupTask(this));
    }

    static void handleCallInfo(RobotVideoChatActivity activity, CallSession.CallInfo callInfo) {
        activity.applyCallInfo(callInfo);
    }

    /** Stored first, so it is handled again once the client exists. */
    private void applyCallInfo(CallSession.CallInfo info) {
        callInfo = info;
        // Without a client the info waits in callInfo; after hangUp it is ignored, so no
        // connection is made on a closing screen.
        if (peerConnectionClient == null || isClosing) {
            return;
        }
        peerConnectionClient.createPeerConnection(renderView, remoteRender, info);
        // The initiator sends an offer; otherwise CallManager is told to deliver the robot's
        // pending signalling, now that a connection exists.
        if (info.initiator) {
            peerConnectionClient.createOffer();
        } else {
            CallManager.getInstance().notifyReady(remoteContact.getJID());
        }
    }

    /** The connection is up: the video fills the screen and the panel starts working. */
    final void onPeerConnected() {
        connectStateView.setVisibility(View.GONE);
        contactNameView.setVisibility(View.GONE);
        robotPanel.onShowStatus();
    }

    /** Type-600 messages from the robot: offer, answer, candidate or bye. */
    final void handleMessages(List<Msg> messages) {
        String jid = remoteContact.getJID();
        for (Msg msg : messages) {
            String from = StringUtils.parseBareAddress(msg.getFrom());
            // Skips anything that is not type 600, comes from an address other than the robot's
            // bare JID, or has no body; the sender's resource is stripped before comparing.
            if (msg.getType() != 600 || from == null || !from.equals(jid) || msg.getBody() == null) {
                continue;
            }
            try {
                JSONObject json = new JSONObject(msg.getBody());
                String type = json.getString("type");
                // An offer is always applied, but an answer only on the initiating side; an answer
                // before call info or on the answering side falls through to the error branch.
                if (type.equals("offer") || (type.equals("answer") && callInfo != null && callInfo.initiator)) {
                    onRemoteDescription(new SessionDescription(SessionDescription.Type.fromCanonicalForm(type),
                            json.getString("sdp")));
                } else if (type.equals("candidate")) {
                    // The candidate JSON carries id as the sdpMid, label as the m-line index, and
                    // candidate as the candidate line.
                    onRemoteIceCandidate(new IceCandidate(json.getString("id"), json.getInt("label"),
                            json.getString("candidate")));
                } else if (type.equals("bye")) {
                    onChannelClose();
                } else {
                    // Any other type, including a rejected answer, goes to RobotStartOnceTask with
                    // the error text and the JSON, the same Runnable used for peer connection
                    // errors.
                    runOnUiThread(new RobotStartOnceTask(this, getString(R.string.error_message) + json));
                }
            } catch (JSONException e) {
                // A malformed body is logged and skipped; the remaining messages are still
                // handled.
                Logger.error(TAG, "bad signalling body", e);
            }
        }
    }

    /** Wraps a signalling body for the AWS robot's voice topic. */
    final String wrapSignaling(String signaling) {
        return CallMessageFactory.createAwsBody(signaling);
    }

    final void sendSignaling(Contact contact, String body, int type) {
        // Without a connection the message is dropped silently.
        if (xmppConnection == null) {
            return;
        }
        Msg msg = new Msg(contact.getJID(), type);
        msg.setBody(body);
        xmppConnection.sendMessage(msg);
    }

    final void openChat(Contact contact) throws RemoteException {
        // The previous chat is marked closed before the new one opens, so at most one chat of this
        // screen is marked open.
        if (currentChat != null) {
            currentChat.setOpen(false);
        }
        currentChat = chatManager.openChat(contact);
        if (currentChat != null) {
            currentChat.setOpen(true);
            chatManager.setActiveChat(currentChat);
        }
    }

    /** A fatal error: hung up at once in the background, otherwise after the user's OK. */
    final void endCallWithMessage(String message) {
        // resumed is inherited; out of the foreground no dialog can be shown, so the call ends at
        // once, and otherwise RobotHangupDialogListener ends it after OK.
        if (!resumed) {
            Logger.info(TAG, "Critical error: " + message);
            hangUp();
            return;
        }
        // Not cancelable, so the dialog only closes through its button.
        new AlertDialog.Builder(this)
                .setTitle(getText(R.string.error_channel_title))
                .setMessage(message)
                .setCancelable(false)
                .setNeutralButton(R.string.ok, new RobotHangupDialogListener(this))
                .create()
                .show();
    }

    /** Runs at most once: bye to the robot, media closed, screen closed. */
    final void hangUp() {
        // isClosing is set before any work, so a second call from onDestroy, back or a bye returns
        // at once.
        if (isClosing) {
            return;
        }
        isClosing = true;
        // A non-null rtcClient means signalling was started, so bye is sent only then; clearing it
        // also makes a later startCall do nothing.
        if (rtcClient != null) {
            String bye = CallMessageFactory.createBye();
            if (fromAws) {
                // AWS robots get bye on their voice topic, keyed by the device id taken from the
                // JID; others get a type-600 XMPP message.
                RobotCloud.publishVoiceTopic(RobotUtil.getDeviceId(remoteContact.getJID()), remoteContact.getJID(),
                        wrapSignaling(bye));
            } else {
                sendSignaling(remoteContact, bye, 600);
            }
            rtcClient = null;
        }
        if (peerConnectionClient != null) {
            peerConnectionClient.close();
            peerConnectionClient = null;
        }
        if (audioRouter != null) {
            audioRouter.stop();
            audioRouter = null;
        }
        // CallManager is released and its listener cleared, so later signalling no longer reaches
        // this closing screen.
        CallManager.getInstance().endCall(remoteContact.getJID());
        CallManager.getInstance().setListener(null);
        stopService(new Intent(this, SoundService.class));
        closeActivity();
    }

    // -- panel commands: working_status / fan_status, as RobotState labels

    private void sendState(String key, RobotState state) {
        // AWS robots get the state as a shadow update run through TaskRunner; others get a
        // type-700 message. Example: the front button sends key working_status with
        // ROBOT_CTRL_FRONT's label.
        if (fromAws) {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put(key, state.label);
            TaskRunner.execute(new RobotRequestTask(this, params));
        } else {
            sendSignaling(remoteContact, RtcMessageFactory.buildState(key, state.label), 700);
        }
    }

    @Override
    public void sendMoveCommand(ControllerCommand command) {
        // Any command that is not one of the four moves maps to stop.
        RobotState state = RobotState.ROBOT_CTRL_STOP;
        if (command.equals(ControllerCommand.CONTROLLER_2_ROBOT_SUB_CMD_CTRL_MOVE_FRONT)) {
            state = RobotState.ROBOT_CTRL_FRONT;
        } else if (command.equals(ControllerCommand.CONTROLLER_2_ROBOT_SUB_CMD_CTRL_MOVE_BACK)) {
            state = RobotState.ROBOT_CTRL_BACK;
        } else if (command.equals(ControllerCommand.CONTROLLER_2_ROBOT_SUB_CMD_CTRL_MOVE_LEFT)) {
            state = RobotState.ROBOT_CTRL_LEFT;
        } else if (command.equals(ControllerCommand.CONTROLLER_2_ROBOT_SUB_CMD_CTRL_MOVE_RIGHT)) {
            state = RobotState.ROBOT_CTRL_RIGHT;
        }
        sendState("working_status", state);
    }

    @Override
    public void sendCameraCommand(ControllerCommand command) {
        // Only CAMERA_HIGH raises the camera; every other command lowers it.
        sendState("working_status",
                command.equals(ControllerCommand.CONTROLLER_2_ROBOT_SUB_CMD_CTRL_CAMERA_HIGH)
                        ? RobotState.ROBOT_CAMERA_UP : RobotState.ROBOT_CAMERA_DOWN);
    }

    @Override
    public void onCleanClick() {
        sendState("working_status", RobotState.ROBOT_CTRL_MODE_AUTO);
    }

    @Override
    public void onElectricClick() {
        sendState("working_status", RobotState.ROBOT_CTRL_VACUUM);
    }

    @Override
    public void onStopClick() {
        sendState("working_status", RobotState.ROBOT_CTRL_CLEAN_STOP);
    }

    @Override
    public void setLowSpeed(boolean lowSpeed) {
        // true sends the normal fan speed and false the strong one.
        sendState("fan_status", lowSpeed ? RobotState.ROBOT_CTRL_SPEED_NORMAL : RobotState.ROBOT_CTRL_SPEED_STRONG);
    }

    /** Work modes in the picker's order (RobotUtil.getCleanModes). */
    private static final RobotState[] CLEAN_MODES = {RobotState.ROBOT_CTRL_MODE_AUTO, RobotState.ROBOT_CTRL_MODE_SPOT,
            RobotState.ROBOT_CTRL_MODE_EDGE, RobotState.ROBOT_CTRL_MODE_PLAN, RobotState.ROBOT_CTRL_MODE_MOPPING};

    @Override
    public void setCleanMode(int type) {
        // type indexes CLEAN_MODES, so 0 is auto and 4 is mopping; a value outside 0 to 4 throws
        // ArrayIndexOutOfBoundsException.
        sendState("working_status", CLEAN_MODES[type]);
    }

    @Override
    public void setMute(boolean muted) {
        if (peerConnectionClient != null) {
            // The camera stays on and remote audio stays unmuted; only the microphone follows
            // muted.
            peerConnectionClient.setMediaEnabled(!muted, true, false);
        }
    }

    @Override
    public void onBackClick() {
        hangUp();
    }

    // -- signalling events, handled on the UI thread

    @Override
    public void onCallInfo(CallSession.CallInfo info) {
        // Each event is wrapped in a Runnable and posted, so screen fields and the peer connection
        // client are touched only on the UI thread.
        runOnUiThread(new ConnectionStateTask(this, info));
    }

    @Override
    public void onRemoteDescription(SessionDescription sdp) {
        // The robot answered: no tone keeps playing.
        stopService(new Intent(this, SoundService.class));
        runOnUiThread(new RemoteDescriptionTask(this, sdp));
    }

    @Override
    public void onRemoteIceCandidate(IceCandidate candidate) {
        runOnUiThread(new RemoteIceCandidateTask(this, candidate));
    }

    @Override
    public void onChannelClose() {
        runOnUiThread(new RobotChannelCloseTask(this));
    }

    // -- peer connection events

    @Override
    public void onLocalDescription(SessionDescription sdp) {
        // Local descriptions and candidates arrive on the client thread and are posted to the UI
        // thread before they are sent.
        runOnUiThread(new RobotSdpSendTask(this, sdp));
    }

    @Override
    public void onIceCandidate(IceCandidate candidate) {
        runOnUiThread(new RobotIceSendTask(this, candidate));
    }

    @Override
    public void onIceConnected() {
        runOnUiThread(new RobotIceConnectedTask(this));
    }

    @Override
    public void onIceDisconnected() {
        runOnUiThread(new RobotIceDisconnectedTask(this));
    }

    @Override
    public void onPeerConnectionError(String description) {
        // Reaches the same Runnable as unknown signalling types in handleMessages.
        runOnUiThread(new RobotStartOnceTask(this, description));
    }

    /** New signalling from the robot: fetched once the peer connection exists. */
    @Override
    public void onMessage(Msg msg) {
        // Before the client exists nothing is fetched and the message waits.
        if (peerConnectionClient != null) {
            CallManager.getInstance().notifyReady(remoteContact.getJID());
        }
    }

    // -- XMPP

    /** The first connection also asks an XMPP robot whether it is free (busy arrives as 71). */
    @Override
    public void onXmppConnected() {
        xmppConnection.onStart();
        xmppConnection.startListening();
        // AWS robots are never asked, and requested keeps reconnects from asking again.
        if (!fromAws && !requested) {
            requested = true;
            sendSignaling(remoteContact, RtcMessageFactory.createRequestBody(true), 700);
        }
    }

    @Override
    public void onXmppDisconnected() {
        // Only the callback is removed; chatManager stays set.
        if (chatManager != null) {
            chatManager.removeChatCallback(chatCallback);
        }
    }

    // -- lifecycle

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The panel sees touches first; the ones it consumes never reach the views below, such as
        // the GL view's click listener.
        if (robotPanel != null && robotPanel.dispatchTouch(event)) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back always hangs up and is consumed, so the screen closes only through hangUp's
            // closeActivity.
            hangUp();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // Menu is posted to EventBus2 as its key code for other listeners and is consumed
            // here.
            EventBus2.getInstance().post(KeyEvent.KEYCODE_MENU);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The GL view and the camera pause and resume together with the screen.
        glSurfaceView.onPause();
        if (peerConnectionClient != null) {
            peerConnectionClient.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        glSurfaceView.onResume();
        if (peerConnectionClient != null) {
            peerConnectionClient.resume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (currentChat != null) {
            currentChat.setOpen(false);
        }
        if (chatManager != null) {
            chatManager.removeChatCallback(chatCallback);
        }
        xmppConnection2 = null;
        // Called last, so chat state is released first; if back or a bye already closed the call,
        // hangUp returns at once.
        hangUp();
    }

    /** Opens the robot's chat when the chat manager reports it from the other side. */
    private class ChatEventHandler implements ChatCallback {
        @Override
        public void onChatCreated(Chat chat, boolean createdLocally) {
            // Chats opened from this side go through openChat; only a chat started by the robot is
            // adopted here.
            if (createdLocally || !chat.getParticipant().getJID().equals(remoteContact.getJID())) {
                return;
            }
            if (currentChat != null) {
                currentChat.setOpen(false);
            }
            currentChat = chat;
            currentChat.setOpen(true);
            chatManager.setActiveChat(currentChat);
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
