/*
 * Runs one WebRTC video call with a single remote contact. setupContent reads the contact and call
 * direction from the intent, creates full-view remote and local renderers on the GL surface,
 * builds an RtcClient around a SignalingHandler, and starts it together with an AudioRouter.
 * Incoming type-600 XMPP messages are parsed by handleMessages into offer, candidate, answer or
 * bye. These go to SignalingHandler, which reposts each one onto the UI thread as a task. Outgoing
 * signaling goes over XMPP, or is wrapped as JSON and published through RobotCloud for AWS
 * contacts. applyCallInfo creates the peer connection once peerClient exists. hangUp tears
 * everything down at most once.
 */
package com.soltavan.roundball.rtc;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltavan.roundball.activity.BaseActivity;
import com.soltavan.roundball.configs.TApplication;
import com.soltavan.roundball.model.Contact;
import com.soltavan.roundball.model.Msg;
import com.soltavan.roundball.rtc.signaling.CallSession;
import com.soltavan.roundball.rtc.util.CallMessageFactory;
import com.soltavan.roundball.service.SoundService;
import com.soltavan.roundball.xmpp.chat.Chat;
import com.soltavan.roundball.xmpp.chat.ChatCallback;
import com.soltavan.roundball.xmpp.chat.ChatManager;
import com.soltavan.roundball.xmpp.roster.RosterApi;

import lib.common.base.event.EventBus2;
import core.app.base.util.CallManager;
import app.core.base.util.Logger;
import app.core.base.util.RobotUtil;
import app.robot.core.util.StatusBarHelper;
import app.aws.RobotCloud;

import java.util.List;

import org.jivesoftware.smack.util.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;
import org.webrtc.StatsReport;
import org.webrtc.VideoRenderer;
import org.webrtc.VideoRendererGui;

public class ChatVideoActivity extends BaseActivity implements CallManager.CallManagerListener {

    private static final String TAG = "ChatVideoActivity";

    private GLSurfaceView glSurfaceView;
    private ImageButton rotateCameraButton;
    private TextView connectStateView;
    private TextView contactNameView;
    private RelativeLayout callFragmentContainer;

    private LinearInterpolator interpolator = new LinearInterpolator();
    VideoRenderer.Callbacks localRender;
    private VideoRenderer.Callbacks remoteRender;
    /**
     * VideoRendererGui positions and sizes are percentages of the GL view. In a live call the
     * local preview sits top-right, starting at 72%, 5% and covering 25% by 25%.
     */
    private static final int LOCAL_X = 72;
    private static final int LOCAL_Y = 5;
    private static final int LOCAL_WIDTH = 25;
    private static final int LOCAL_HEIGHT = 25;
    /**
     * While connecting, the local preview fills the whole view (0, 0, 100, 100).
     */
    private static final int LOCAL_X_CONNECTING = 0;
    private static final int LOCAL_Y_CONNECTING = 0;
    private static final int LOCAL_WIDTH_CONNECTING = 100;
    private static final int LOCAL_HEIGHT_CONNECTING = 100;
    /**
     * The remote video always fills the whole view.
     */
    private static final int REMOTE_X = 0;
    private static final int REMOTE_Y = 0;
    private static final int REMOTE_WIDTH = 100;
    private static final int REMOTE_HEIGHT = 100;
    /**
     * Despite the name, this value is passed to enableStatsEvents in onPeerConnected as the stats
     * period.
     */
    private static final int AUDIO_DELAY_MS = 1000;
    PeerConnectionClient.PeerConfig peerConfig = new PeerConnectionClient.PeerConfig(true, true, true, true, false, 0,
            "VP8", true, 0,
            "opus", true);
    ChatManager chatManager;
    private Chat currentChat;
    private boolean activityVisible;
    private boolean initiatedByMe = false; // true if we start call
    /**
     * While peerClient is null, applyCallInfo, onMessage, onPause and onResume skip it. hangUp
     * closes it and sets it back to null.
     */
    PeerConnectionClient peerClient = null;
    AudioRouter avRouter = null;
    /**
     * Decides where the local preview goes in updateVideoView. Together with callEnded, it decides
     * whether hangUp returns RESULT_OK.
     */
    boolean hasRemoteStream = false;
    boolean callEnded;
    boolean isMicEnable = true, localInPip = false;
    private boolean controlsVisible = true;
    /**
     * Set in startCall. onLocalDescription measures the elapsed time from this point.
     */
    private long startTimeMillis = 0;
    /**
     * Set by hangUp on its first run. Later hangUp calls return immediately, and applyCallInfo
     * will not start the ringtone.
     */
    private boolean isClosing = false;
    private ImageButton disconnectView;
    ImageButton switchSpeakerView, muteView;

    private void registerEventListeners() {
        EventBus2 bus = EventBus2.getInstance();
        // The shared EventBus2 instance is cleared before this activity's four handlers are
        // registered under keys 17, 7, 32 and 68.
        bus.clear();
        bus.register(17, ChatVideoActivity.this, new ChatVideoSessionHandler(this));
        bus.register(7, ChatVideoActivity.this, new ChatVideoSocketHandler(this));
        bus.register(32, ChatVideoActivity.this, new ChatVideoHangupHandler(this));
        bus.register(68, ChatVideoActivity.this, new ChatVideoMessageListHandler(this));
    }

    /**
     * Starts the RTC client and the audio manager.
     */
    private void startCall() {
        // setupContent assigns callClient just before calling this method, so the early return
        // only happens if startCall is reached some other way.
        if (callClient == null) {
            Logger.print("客户端未分配调用");
            return;
        }

        // The start time is taken before the client starts, so the delta in onLocalDescription
        // includes client start-up.
        startTimeMillis = System.currentTimeMillis();
        callClient.start(initiatedByMe);

        // The ready callback given to the router ends up in onAudioReady, which does nothing.
        avRouter = AudioRouter.create(this, new ActivityTask(this));
        Logger.print("正在初始化音频管理器");
        avRouter.start();
    }

    final void onAudioReady() {
    }

    /**
     * Slides the call controls in or out.
     */
    final void toggleControls() {
        // Flips the state first, then picks the direction. With a 200 px container, showing moves
        // it from a 200 px offset to 0, and hiding moves it from 0 to 200 px, over 500 ms.
        controlsVisible = !controlsVisible;
        TranslateAnimation animate = controlsVisible ?
                new TranslateAnimation(0, 0,
                        callFragmentContainer.getHeight(), 0) :
                new TranslateAnimation(0, 0,
                        0, callFragmentContainer.getHeight());


        animate.setInterpolator(interpolator);
        animate.setDuration(500);
        animate.setRepeatCount(0);
        // A TranslateAnimation does not move the view itself, so fillAfter keeps the container
        // drawn where the animation ends.
        animate.setFillAfter(true);
        callFragmentContainer.startAnimation(animate);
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

        // xmppConnection stays set until after hangUp, because hangUp sends bye through
        // sendSignaling, which uses it. If the call was already hung up, the isClosing guard makes
        // hangUp return without doing anything.
        xmppConnection2 = null;
        hangUp();
        xmppConnection = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is not passed to super.onKeyDown and returns false. Every other key goes
        // through super.
        return keyCode != KeyEvent.KEYCODE_BACK && super.onKeyDown(keyCode, event);
    }

    @Override
    public void onXmppConnected() {
        xmppConnection.onStart();
        xmppConnection.startListening();
    }

    @Override
    public void onXmppDisconnected() {
        chatManager.removeChatCallback(chatCallback);
    }

    @Override
    public void onPause() {
        super.onPause();
        // GLSurfaceView has to be paused and resumed together with the activity. activityVisible
        // decides whether endCallWithMessage shows a dialog or hangs up at once.
        glSurfaceView.onPause();
        activityVisible = false;
        if (peerClient != null) {
            peerClient.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        glSurfaceView.onResume();
        activityVisible = true;
        if (peerClient != null) {
            peerClient.resume();
        }
    }


    final void finishCallUi() {
        runOnUiThread(new ChatVideoPeerInitTask(this));
    }

    /**
     * 关闭链接
     */
    final void hangUp() {
        // Runs at most once. Bye is sent while callClient is still set, then callClient is cleared
        // so a repeat cannot send it again. The result is RESULT_OK only if a remote stream was
        // received and callEnded is false. The ring service is stopped with the same extras used
        // to start it in applyCallInfo.
        if (isClosing) {
            return;
        }
        isClosing = true;
        // Once closing, a later endCallWithMessage takes its no-dialog branch and does not show an
        // alert.
        activityVisible = false;
        //结束对方
        if (callClient != null) {
            Logger.debug("5.2关闭连接消息处理：", "发送话题，关闭链接");
            // fromAws comes from the contact in setupContent. The AWS route wraps bye in the
            // wrapSignaling envelope and publishes it to the contact's voice topic.
            if (fromAws) {
                RobotCloud.publishVoiceTopic(RobotUtil.getVoiceTopic(remoteContact.getJID()), remoteContact.getJID(), wrapSignaling(CallMessageFactory.createBye()));
            } else {
                sendSignaling(remoteContact, CallMessageFactory.createBye());
            }
            callClient = null; //预防重复发送结束
        }
        if (peerClient != null) {
            peerClient.close();
            peerClient = null;
        }
        if (avRouter != null) {
            avRouter.stop();
            avRouter = null;
        }
        // A call that never received a remote stream ends as RESULT_CANCELED, even if it was not
        // marked callEnded.
        if (hasRemoteStream && !callEnded) {
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }
        // Ends the call in CallManager and clears the listener that setupContent installed, so
        // CallManager stops calling back into this closing activity.
        CallManager.getInstance().endCall(remoteContact.getJID());
        CallManager.getInstance().setListener(null);
        Intent intent = new Intent(ChatVideoActivity.this, SoundService.class);
        intent.putExtra("playing", false);
        intent.putExtra("ringTone", com.soltavan.roundBall.R.raw.waiting_call);
        stopService(intent);
        closeActivity();
    }


    @Override
    protected void initViews() {
        // Uses the same transparent status bar and inset padding as ChatMapActivity.
        statusBar.setTintResource(com.soltavan.roundBall.R.color.colorPrimaryDarkTrans);
        statusBar.setTintEnabled(false);
        StatusBarHelper.WindowInsets windowInsets = statusBar.getConfig();
        View view = findViewById(android.R.id.content);
        if (view != null) {
            view.setPadding(0, 0, windowInsets.getInsetRight(), windowInsets.getInsetBottom());
        }
        glSurfaceView = (GLSurfaceView) findViewById(com.soltavan.roundBall.R.id.glview_call);
        findViewById(com.soltavan.roundBall.R.id.robot_fragment).setVisibility(View.GONE);
        rotateCameraButton = (ImageButton) findViewById(com.soltavan.roundBall.R.id.rotate_camera_btn);
        contactNameView = (TextView) findViewById(com.soltavan.roundBall.R.id.contact_name_call);
        connectStateView = (TextView) findViewById(com.soltavan.roundBall.R.id.connect_state);
        // The connecting text stays visible until updateVideoView hides it.
        connectStateView.setText(getString(com.soltavan.roundBall.R.string.connecting));
        callFragmentContainer = (RelativeLayout) findViewById(com.soltavan.roundBall.R.id.call_fragment_container);
        disconnectView = (ImageButton) findViewById(com.soltavan.roundBall.R.id.disconnect_btn);
        switchSpeakerView = (ImageButton) findViewById(com.soltavan.roundBall.R.id.hands_free_btn);
        muteView = (ImageButton) findViewById(com.soltavan.roundBall.R.id.mute_btn);
    }

    @Override
    protected int getLayoutId() {
        setLifecycleFlags(false, true);
        // Replaces the process-wide default handler for uncaught exceptions, not only the handler
        // for this thread.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        // requestWindowFeature only works if it is called before any content is added to the
        // window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(6816896);
        // Flags are added by API level. API 16 and up adds FULLSCREEN, and API 19 and up adds
        // IMMERSIVE_STICKY. On API 17, for example, the result is HIDE_NAVIGATION | FULLSCREEN.
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        return com.soltavan.roundBall.R.layout.a_chat_video;
    }

    @Override
    protected void setupContent() {
        // The listener registered here is cleared again in hangUp.
        CallManager.getInstance().setListener(this);
        registerEventListeners();

        // callState stays null until applyCallInfo runs. handleMessages reads callState.initiator
        // when an answer arrives, so it relies on that having happened first.
        callState = null;
        final Intent intent = getIntent();

        // remoteContact is used below and in hangUp without a null check, so the intent must carry
        // it.
        remoteContact = intent.getParcelableExtra("intentContact");
        // If the extra is missing, the call counts as started by this side.
        initiatedByMe = intent.getBooleanExtra("chatInitationFlag", true);
        fromAws = remoteContact.isFromAws();

        contactNameView.setText(StringUtils.parseName(remoteContact.getJID()));

        Logger.debug("0. 初始化对象：", "");


        // The GL view is bound before any renderer is created on it, and ChatVideoStartTask is
        // given to it as the setup callback.
        VideoRendererGui.setView(glSurfaceView, new ChatVideoStartTask(this));
        remoteRender = VideoRendererGui.create(
                REMOTE_X, REMOTE_Y,
                REMOTE_WIDTH, REMOTE_HEIGHT, VideoRendererGui.ScalingType.SCALE_ASPECT_FILL, false);
        // The local preview starts full-screen. updateVideoView moves it into the corner once
        // hasRemoteStream is true.
        localRender = VideoRendererGui.create(
                LOCAL_X_CONNECTING, LOCAL_Y_CONNECTING,
                LOCAL_WIDTH_CONNECTING, LOCAL_HEIGHT_CONNECTING, VideoRendererGui.ScalingType.SCALE_ASPECT_FILL, false);

        glSurfaceView.setOnClickListener(new ChatVideoCallClickListener(this));
        // startCall returns early without a client, so the client is created immediately before
        // it.
        callClient = new RtcClient(signalingListener);
        startCall();

    }

    @Override
    protected void bindListeners() {
        rotateCameraButton.setOnClickListener(new RotateCameraListener(this));
        disconnectView.setOnClickListener(new ChatVideoHangupClickListener(this));
        switchSpeakerView.setOnClickListener(new ChatVideoSpeakerClickListener(this));
        muteView.setOnClickListener(new MuteButtonListener(this));
    }

    private void showError(String msg) {
        runOnUiThread(new ChatVideoStartOnceTask(this, msg));
    }




    ///////////////////////////////////////////////////////////////////////////
    //内部类
    //////////////////////////////////////////////////////////////////////////


    class PeerEventHandler implements PeerConnectionClient.PeerConnectionEvents {
        /**
         * Exposes the outer activity to the UI-thread tasks this handler posts.
         */
        final ChatVideoActivity activity = ChatVideoActivity.this;

        /**
         * The remote video always stays full-view. The local preview becomes the 25% inset only
         * once a remote stream exists, and otherwise stays full-view.
         */
        private void updateVideoView() {
            connectStateView.setVisibility(View.GONE);
            contactNameView.setVisibility(View.GONE);
            VideoRendererGui.update(remoteRender,
                    REMOTE_X, REMOTE_Y,
                    REMOTE_WIDTH, REMOTE_HEIGHT, VideoRendererGui.ScalingType.SCALE_ASPECT_FILL, false);
            if (hasRemoteStream) {
                VideoRendererGui.update(localRender,
                        LOCAL_X, LOCAL_Y,
                        LOCAL_WIDTH, LOCAL_HEIGHT, VideoRendererGui.ScalingType.SCALE_ASPECT_FILL, false);
            } else {
                VideoRendererGui.update(localRender,
                        LOCAL_X_CONNECTING, LOCAL_Y_CONNECTING,
                        LOCAL_WIDTH_CONNECTING, LOCAL_HEIGHT_CONNECTING, VideoRendererGui.ScalingType.SCALE_ASPECT_FILL, false);
            }
        }

        @Override
        public void onPeerConnectionError(String description) {
            showError(description);
        }

        @Override
        public void onPeerConnectionClosed() {

        }

        @Override
        public void onIceConnected() {
            runOnUiThread(new ChatVideoIceConnectedTask(this));
        }

        /**
         * Not part of the PeerConnectionEvents interface. It redraws the layout and, if peerClient
         * exists, turns on stats events every AUDIO_DELAY_MS (1000 ms).
         */
        final void onPeerConnected() {
            updateVideoView();
            if (peerClient != null) {
                peerClient.enableStatsEvents(true, AUDIO_DELAY_MS);
            }
        }

        @Override
        public void onIceCandidate(final IceCandidate candidate) {
            runOnUiThread(new ChatVideoIceSendTask(this, candidate));
        }

        @Override
        public void onPeerConnectionStatsReady(StatsReport[] reports) {

        }

        @Override
        public void onIceDisconnected() {
            runOnUiThread(new ChatVideoIceDisconnectedTask(this));
        }

        @Override
        public void onLocalDescription(final SessionDescription description) {
            Logger.info(TAG, ("onLocalDescription"));
            final long delta = System.currentTimeMillis() - startTimeMillis;
            runOnUiThread(new ChatVideoSdpSendTask(this, description));
        }
    }


    //////////////////////////////////////////////////////////////////////////
    //呼叫处理相关

    RtcClient callClient;

    boolean fromAws = false;
    RosterApi xmppConnection2;
    final ChatCallback chatCallback = new ChatEventHandler();
    Contact remoteContact;
    CallSession.CallInfo callState;

    void applyCallInfo(CallSession.CallInfo state) {
        // The state is stored before the null check, so handleMessages can read initiator even
        // when the peer connection is not ready yet.
        this.callState = state;

        if (peerClient == null) {
            Logger.print("用户已连接, 但是画面未准备好.");
            return;
        }
        peerClient.createPeerConnection(localRender, remoteRender, state);
        // The initiator creates the offer and plays the waiting ringtone. The other side tells
        // CallManager it is ready and waits for the offer.
        if (callState.initiator) {
            Logger.print("创建 offer...");
            peerClient.createOffer();
            // Skipped once hangUp has started, so hangUp's stopService is not followed by a fresh
            // ringtone start.
            if (!isClosing) {
                Intent intent = new Intent(ChatVideoActivity.this, SoundService.class);
                intent.putExtra("playing", true);
                intent.putExtra("ringTone", com.soltavan.roundBall.R.raw.waiting_call);
                startService(intent);
            }
        } else {
            Logger.debug("请求消息：", "____onConnectedToFriendInternal");
            CallManager.getInstance().notifyReady(remoteContact.getJID());
        }
    }

    @NonNull
    final String wrapSignaling(String signaling) {
        // The signaling text is inserted raw, so it must already be valid JSON. For example,
        // {"a":1} with server address S becomes
        // {"Notify_Info":"rtc_signaling","User_Account":"S","Signaling":{"a":1}}.
        String wrapMsg =
                "{\"Notify_Info\":\"rtc_signaling\",\"User_Account\":\"" + TApplication.getServerAddress()
                        + "\",\"Signaling\":" + signaling + "}";
        return wrapMsg;
    }

    /**
     * 信令消息处理
     *
     * @param messages 消息列表
     */
    void handleMessages(List<Msg> messages) {
        // A message is accepted only if it has type 600, a body, and a sender whose bare JID
        // matches the contact. parseBareAddress drops the resource, so user@host/res matches
        // user@host.
        String jid = remoteContact.getJID();
        for (Msg xmppMsg : messages) {
            String from = StringUtils.parseBareAddress(xmppMsg.getFrom());
            if (xmppMsg.getType() != 600
                    || from == null || !from.equals(jid)
                    || xmppMsg.getBody() == null) {
                continue;
            }
            try {
                // A malformed body or a missing key throws a JSONException. That is caught per
                // message, so the remaining messages are still processed.
                JSONObject json = new JSONObject(xmppMsg.getBody());
                String type = json.getString("type");
                if (type.equals("offer")) {
                    // fromCanonicalForm maps the text "offer" to the OFFER type. The SDP text
                    // comes from the "sdp" key.
                    SessionDescription sdp = new SessionDescription(
                            SessionDescription.Type.fromCanonicalForm(type),
                            json.getString("sdp"));
                    Logger.debug("2-收到消息——处理：", "STR_OFFER");
                    signalingListener.onRemoteDescription(sdp);
                } else if (type.equals("candidate")) {
                    // Builds the candidate from three keys: "id" gives the media id, "label" gives
                    // the integer m-line index, and "candidate" gives the SDP line.
                    IceCandidate candidate = new IceCandidate(json.getString("id"),
                            json.getInt("label"), json.getString("candidate"));
                    Logger.debug("3-收到消息——处理：", "STR_CANDIDATE");
                    signalingListener.onRemoteIceCandidate(candidate);
                } else if (type.equals("answer")) {
                    Logger.debug("4-收到消息——处理：", "STR_ANSWER");
                    Logger.debug("4.1是否处理：", "" + callState.initiator);
                    // An answer is only valid for the side that sent the offer. A non-initiator
                    // shows it as an error instead.
                    if (callState.initiator) {
                        SessionDescription sdp = new SessionDescription(SessionDescription.Type
                                .fromCanonicalForm(type), json.getString("sdp"));
                        signalingListener.onRemoteDescription(sdp);
                    } else {
                        showError(getResources().getString(com.soltavan.roundBall.R.string.error_recevie_answer_init) + json);
                    }

                } else if (type.equals("bye")) {
                    Logger.debug("5收到消息——处理：", "STR_BYE");
                    signalingListener.onChannelClose();
                } else {
                    // Any type other than offer, candidate, answer or bye is shown as an error,
                    // together with the JSON.
                    showError(getResources().getString(com.soltavan.roundBall.R.string.error_message) + json);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows "error" alert on screen, blocking all interactions.
     *
     * @param msg message to show.
     */
    void endCallWithMessage(String msg) {
        // With the activity hidden, no dialog can be shown, so the call is hung up immediately.
        if (! activityVisible) {
            Logger.print("Critical error :" + msg);
            hangUp();
            return;
        }

        // The dialog cannot be cancelled, so the neutral button and its ChatVideoCancelListener
        // are the only way to close it.
        new AlertDialog.Builder(this)
                .setTitle(getText(com.soltavan.roundBall.R.string.error_channel_title))
                .setCancelable(false)
                .setNeutralButton(com.soltavan.roundBall.R.string.ok,
                        new ChatVideoCancelListener(this))
                .create()
                .show();
    }

    void openChat(Contact contact) throws RemoteException {
        // The previous chat is closed first. If getChat returns null, currentChat stays null and
        // no chat is marked active.
        if (currentChat != null) {
            currentChat.setOpen(false);
        }

        currentChat = chatManager.getChat(contact);
        if (currentChat != null) {
            currentChat.setOpen(true);
            chatManager.setActiveChat(currentChat);
        }
    }

    void sendSignaling(Contact remoteContact, String sinal) {
        // Type 600 is the message type that handleMessages accepts as signaling.
        Msg xmppMsg = new Msg(remoteContact.getJID(), 600);
        xmppMsg.setBody(sinal);
        xmppConnection.sendMessage(xmppMsg);
    }


    @Override
    public void onMessage(Msg message) {
        // The sender check here only logs. notifyReady below runs for any message once peerClient
        // exists.
        if (remoteContact.getJID().equals(StringUtils.parseBareAddress(message.getFrom()))) {
            Logger.debug("请求消息：", "------processMsg");
        }
        //信息激活成功，则通知对方说明已经准备好
        if (null != peerClient) {
            CallManager.getInstance().notifyReady(remoteContact.getJID());
        } else {
            Logger.debug("请求消息：", "------processMsg-----暂不处理，需要等待peerConnectionClient对象创建");
        }
    }

    /**
     * Forwards call session events to the UI thread.
     */
    class SignalingHandler implements CallSession.CallInfoListener {
        /**
         * Exposes the outer activity to the tasks that each callback posts to the UI thread.
         */
        final ChatVideoActivity activity = ChatVideoActivity.this;
        private SignalingHandler() {
        }

        @Override
        public void onCallInfo(final CallSession.CallInfo state) {
            runOnUiThread(new ChatVideoMessageTask(this, state));
        }

        @Override
        public void onRemoteDescription(final SessionDescription sdp) {
            runOnUiThread(new ChatVideoRemoteSdpTask(this, sdp));
        }
        @Override
        public void onChannelClose() {
            runOnUiThread(new OnDisconnectTask(this));
        }
        @Override
        public void onRemoteIceCandidate(final IceCandidate candidate) {
            runOnUiThread(new OnRemoteIceTask(this, candidate));
        }
    }

    /**
     * handleMessages sends parsed signaling here, and setupContent passes it to RtcClient.
     */
    private SignalingHandler signalingListener = new SignalingHandler();

    private class ChatEventHandler implements ChatCallback {

        @Override
        public void onChatCreated(Chat chat, boolean added) {
            // Only chats that are not newly added and whose participant is the call's contact
            // become the current chat, replacing any open one.
            if (added) {
                return;
            }

            String jid = remoteContact.getJID();
            if (!chat.getParticipant().getJID().equals(jid)) {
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
