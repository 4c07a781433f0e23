/*
 * Runs an audio call with one contact from setup to hangup. setupContent reads the contact and
 * caller flag from the launching intent, creates an RtcClient fed by SignalingListener and starts
 * an AudioRouter. Incoming type-600 messages are parsed in handleMessages and routed through
 * SignalingListener, whose callbacks post small Runnable tasks to the UI thread. handleCallInfo
 * builds the peer connection once a PeerConnectionClient exists; the caller then creates an offer
 * and starts a waiting tone. The disconnect button, a remote hangup, onDestroy and a critical
 * error while paused all end in endCall.
 */
package com.soltavan.roundball.rtc;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.BaseActivity;
import com.soltavan.roundball.model.Contact;
import com.soltavan.roundball.model.Msg;
import com.soltavan.roundball.service.SoundService;
import com.soltavan.roundball.rtc.signaling.CallSession;
import com.soltavan.roundball.rtc.util.CallMessageFactory;
import com.soltavan.roundball.xmpp.roster.RosterApi;
import com.soltavan.roundball.xmpp.chat.Chat;
import com.soltavan.roundball.xmpp.chat.ChatCallback;
import com.soltavan.roundball.xmpp.chat.ChatManager;

import lib.common.base.event.EventBus2;
import app.common.core.util.BitmapUtils;
import core.app.base.util.CallManager;
import app.core.base.util.Logger;
import app.robot.core.util.StatusBarHelper;

import java.util.List;

import org.jivesoftware.smack.util.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;
import org.webrtc.StatsReport;

/**
 * One-to-one audio call screen. Signaling travels as JSON bodies in XMPP messages of type 600, and
 * media goes through PeerConnectionClient.
 */
public class ChatAudioActivity extends BaseActivity implements View.OnClickListener,
        CallManager.CallManagerListener {
    private static final String TAG = "ChatAudioActivity";

    @Override
    protected int getLayoutId() {
        setLifecycleFlags(false, true);
        // The default uncaught-exception handler is process-wide, so CrashHandler replaces any
        // earlier default for every thread, not only this screen's.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        // requestWindowFeature only takes effect before the content view is set, so this relies on
        // getLayoutId being called before the layout is inflated.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Keep screen on and show over the lock screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        // Flags are added by API level: FULLSCREEN from 16 and IMMERSIVE_STICKY from 19. On API
        // 18, for example, the value is HIDE_NAVIGATION | FULLSCREEN only.
        int uiOption = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        if(Build.VERSION.SDK_INT >= 16)
            uiOption |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        if(Build.VERSION.SDK_INT >= 19){
            uiOption |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        getWindow().getDecorView().setSystemUiVisibility(uiOption);

        return R.layout.a_audio_layout;
    }

    @Override
    protected void setupContent() {
        // The listener registered here is removed in endCall with setListener(null).
        CallManager.getInstance().setListener(this);
        registerEventHandlers();
        // The intent must carry this contact; it is dereferenced right away for the name and
        // throughout the class afterwards.
        contact = getIntent().getParcelableExtra("intentContact");
        // The caller flag defaults to true when the extra is absent.
        isCaller = getIntent().getBooleanExtra("chatInitationFlag", true);
        rtcSession = new RtcClient(signalingListener);
        nameText.setText(StringUtils.parseName(contact.getJID()));
        startCall();
    }

    private void startCall(){
        // Without an RtcClient neither the initiator flag nor audio routing is set up.
        if(rtcSession == null){
            Logger.info((Object) "客户端未分配调用");
            return;
        }
        rtcSession.setInitiator(isCaller);
        // A fresh AudioRouter is made for each call; endCall stops it and sets the field back to
        // null.
        audioRouter = AudioRouter.create(this, new MenuPopup(this));
        Logger.info((Object) "正在初始化音频管理器");
        audioRouter.start();
    }

    private void postUiUpdate() {
        runOnUiThread(new UiUpdateTask(this));
    }

    private void registerEventHandlers() {

        EventBus2 eventBus = EventBus2.getInstance();
        // The bus is cleared before this screen registers its handlers for event ids 17, 7, 32 and
        // 68.
        eventBus.clear();
        eventBus.register(17, this, new CallStateHandler(this));
        eventBus.register(7, this, new CallEventHandler(this));
        eventBus.register(32, this, new CallStopHandler(this));
        eventBus.register(68, this, new CallRingHandler(this));
    }

    //初始化ui
    @Override
    protected void initViews() {
        statusBar.setColor(R.color.colorPrimaryDarkTrans);
        statusBar.setLightText(false);
        StatusBarHelper.WindowInsets insets = statusBar.getInsets();
        View contentFrame = findViewById(android.R.id.content);
        if (contentFrame != null) {
            // Only right and bottom insets become padding, so the top of the content stays
            // unpadded under the status bar.
            contentFrame.setPadding(0, 0, insets.getRight(), insets.getBottom());
        }
        audioLayout = (LinearLayout) findViewById(R.id.audio_layout);
        userHeadImage = (ImageView) findViewById(R.id.call_user_head_image);
        nameText = (TextView) findViewById(R.id.call_name_text);
        handsFreeButton = (Button) findViewById(R.id.hands_free_btn);
        disconnectButton = (Button) findViewById(R.id.disconnect_btn);
        muteButton = (Button) findViewById(R.id.mute_btn);
    }

    Contact contact;
    LinearLayout audioLayout;
    ImageView userHeadImage;
    private TextView nameText;
    private Button handsFreeButton;
    private Button disconnectButton ;
    private Button muteButton;
    PeerConnectionClient.PeerConfig rtcParams=new PeerConnectionClient.PeerConfig(false,false,true,true,false,0, "VP8", true,
            0, "opus", true);
    /**
     * Null until assigned elsewhere; handleCallInfo and endCall both check it before use.
     */
    PeerConnectionClient peerConnectionClient = null;
    private AudioRouter audioRouter = null;
    RtcClient rtcSession;
    private boolean isCaller = false;
    /**
     * True only between onResume and onPause, and cleared by endCall. showCriticalError uses it to
     * choose between ending the call and showing a dialog.
     */
    private boolean resumed2;
    private SignalingListener signalingListener = new SignalingListener();
    /**
     * Together with connected, this decides the result code that endCall sets.
     */
    boolean remoteEnded;
    boolean connected = false;
    CallSession.CallInfo callInfo;
    RosterApi xmppService ;
    ChatManager chatManager ;
    private Chat currentChat ;
    final ChatCallback chatListener = new ChatSessionListener();
    /**
     * Starts true, so the first mute click sets it to false and shows the mute press icon.
     */
    private boolean muted = true;
    private boolean speakerOn = false;
    private final int startWhat = 100;
    private final int endWhat = 101;
    Handler mHandler = new Handler(new AudioHandlerCallback(this));
    private boolean ended = false;

    /**
     * Runs at most once because of ended. The hangup signal is sent before rtcSession is dropped.
     * Stopping audio, setting the result, stopping SoundService and closing the screen happen
     * whether or not a client existed.
     */
    final void endCall() {
        if (ended){
            return;
        }else{
            this.ended = true;
            resumed2 = false;
            if (rtcSession != null){
                sendSignal(contact, CallMessageFactory.createHangup());
                rtcSession = null;
            }
            if (peerConnectionClient != null) {
                peerConnectionClient.close();
                peerConnectionClient = null;
            }
            if (audioRouter != null) {
                audioRouter.stop();
                audioRouter = null;
            }
            // connected=true with remoteEnded=false gives RESULT_OK; any other pair, including a
            // call that never connected, gives RESULT_CANCELED.
            if (connected && !remoteEnded) {
                setResult(Activity.RESULT_OK);
            } else {
                setResult(Activity.RESULT_CANCELED);
            }
            CallManager.getInstance().hangUp(contact.getJID());
            CallManager.getInstance().setListener(null);
            // Stopping SoundService also covers the service that handleCallInfo starts for the
            // waiting tone.
            stopService(new Intent(this, SoundService.class));
            closeActivity();
        }
    }

    @Override public void onClick(View view) {
            // The mute case flips muted, swaps the icon and passes the new flag to the peer
            // connection. The speaker case flips speakerOn, swaps the icon and passes the flag to
            // audioRouter.
            switch (view.getId()) {
                case R.id.disconnect_btn:
                    endCall();
                    break;
                case R.id.mute_btn:
                    muted = !muted;
                    muteButton.setCompoundDrawablesWithIntrinsicBounds(0,
                            (muted?R.drawable.connect_btn_mute_normal : R.drawable.connect_btn_mute_press), 0, 0);
                    peerConnectionClient.setMuted(muted, true, false);
                    break;
                case R.id.hands_free_btn:
                    if(speakerOn) {
                        speakerOn = false;
                        handsFreeButton.setCompoundDrawablesWithIntrinsicBounds(0,
                                R.drawable.connect_btn_loudspeaking_normal, 0, 0);
                    }else{
                        speakerOn = true;
                        handsFreeButton.setCompoundDrawablesWithIntrinsicBounds(0,
                                R.drawable.connect_btn_loudspeaking_press, 0, 0);
                    }
                    audioRouter.setSpeakerOn(speakerOn);
                    break;
            }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (currentChat != null)
            currentChat.setActive(false) ;
        if (chatManager != null)
            chatManager.setChatListener(chatListener);

        xmppService  = null ;
        currentChat  = null;
        chatManager = null;
        // endCall's ended guard makes this a no-op if the call already ended. xmppConnection is
        // cleared only after endCall, because sendSignal inside it may still use the connection to
        // send the hangup.
        endCall();
        xmppConnection = null ;
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Disable going back to previous activity
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed2 = false;
    }

    //解码联系人头像用作背景
    @Override protected void onResume() {
        super.onResume();
        resumed2 = true;
        // The avatar is decoded again on every resume, not once per call.
        if (contact.getUserAvatar() != null ) {
            Bitmap bitmap = BitmapUtils.decodeAvatar(contact.getUserAvatar()) ;
            applyBackground(bitmap);
        }
    }

    @Override protected void bindListeners() {
        handsFreeButton.setOnClickListener(this);
        disconnectButton.setOnClickListener(this);
        muteButton.setOnClickListener(this);
    }

    //加载圆形用户头像
    public void fetchIdentity() {
        // Falls back to the default person image when the contact has no avatar, then posts
        // UiUpdateTask to the UI thread.
        if (contact.getUserAvatar() != null ) {
            Bitmap  bitmap  =  BitmapUtils.decodeAvatar(contact.getUserAvatar()) ;
            userHeadImage.setImageBitmap(BitmapUtils.toCircle(bitmap));
        } else {
            userHeadImage.setImageResource(R.drawable.img_def_person);
        }
        postUiUpdate();
    }

    private void showToast(final String msg) {
        runOnUiThread(new ChatMessage(this, msg));
    }

    //XMPP 连接建立后调用
    @Override
    public void onXmppConnected() {
        xmppConnection.onStart();
        xmppConnection.startListening();
        // The avatar is requested only when the contact has none; MessageHandler receives the
        // reply.
        if (contact.getUserAvatar() == null) {
            xmppConnection.requestAvatar(contact.getJID(), new MessageHandler(this));
        }
    }

    @Override
    public void onMessageReceived(Msg message) {
       // The check passes when the sender's bare address equals contact.getJID(). Any message from
       // that contact, whatever its body, is then reported to CallManager as a remote hangup.
       if ( contact.getJID()
               .equals(StringUtils.parseBareAddress(message.getFrom()))) {
           CallManager.getInstance().onRemoteHangup(this.contact.getJID());
       }
    }

    @Override
    public void onXmppDisconnected() {
        chatManager.setChatListener(chatListener);
    }

    /**
     * These static forwarders are package-visible, so helper classes in the package can reach the
     * matching private methods.
     */
    static void handleMessages(ChatAudioActivity activity, List<Msg> messages) {
        activity.handleMessages(messages);
    }

    static void showCriticalError(ChatAudioActivity activity, String msg) {
        activity.showCriticalError(msg);
    }

    static void handleCallInfo(ChatAudioActivity activity, CallSession.CallInfo callInfo) {
        activity.handleCallInfo(callInfo);
    }

    static void sendSignal(ChatAudioActivity activity, Contact contact, String data) {
        activity.sendSignal(contact, data);
    }

    static void applyBackground(ChatAudioActivity activity, Bitmap bitmap) {
        activity.applyBackground(bitmap);
    }

    static void switchChat(ChatAudioActivity activity, Contact contact) throws RemoteException {
        activity.switchChat(contact);
    }

    private void showCriticalError(String msg) {
        // While paused, the error is only logged and the call ends. While resumed, a
        // non-cancelable dialog is shown and ErrorDialogListener handles its button.
        if (!resumed2) {
            Logger.info((Object) ("Critical error :" + msg));
            endCall();
        } else {
            new AlertDialog.Builder(this)
                    .setTitle(getText(R.string.error_channel_title))
                    .setCancelable(false)
                    .setNeutralButton(R.string.ok, new ErrorDialogListener(this))
                    .create()
                    .show();
        }
    }

    //切换当前聊天会话
    private void switchChat(Contact contact) throws RemoteException {
        // The previous chat is deactivated before a new one opens, so this screen keeps at most
        // one chat active. If openChat returns null, currentChat becomes null and nothing is
        // registered.
        if (currentChat != null) {
            currentChat.setActive(false) ;
        }
        currentChat = chatManager.openChat(contact) ;
        if (currentChat != null) {
            currentChat.setActive(true) ;

            chatManager.registerChat(currentChat) ;
        }
    }

    private void applyBackground(final Bitmap bitmap)
    {
        // Applying the bitmap is deferred to a pre-draw listener on audioLayout, which runs before
        // the view tree next draws.
        audioLayout
                .getViewTreeObserver()
                .addOnPreDrawListener(new BackgroundPreDrawListener(this, bitmap));
    }

    private class ChatSessionListener implements ChatCallback {

        @Override public void onChatChanged(Chat chat, boolean isFromMe) {
            // A chat is adopted only when it was not started locally and belongs to the call's
            // contact; the old current chat is deactivated first.
            if (isFromMe) return;

            String jid = contact.getJID();
            if (chat.getContact().getJID().equals(jid)) {
                if (currentChat != null) {
                    currentChat.setActive(false);
                }
                currentChat = chat;
                currentChat.setActive(true);
                chatManager.registerChat(currentChat);
            }
        }

        @Override public IBinder asBinder() {
            return null;
        }
    }

    /**
     * Only type-600 messages with a body whose bare sender equals the call's contact are handled;
     * the "type" field picks the action. A body such as
     * {"type":"candidate","id":"audio","label":0,"candidate":"..."} becomes an IceCandidate with
     * sdpMid "audio" and line index 0. Malformed JSON is printed, that message is skipped and the
     * loop goes on.
     */
    private void handleMessages(List<Msg> messages) {
        String from = null;
        String chatWith = contact.getJID();

        for (Msg msg : messages) {
            from = StringUtils.parseBareAddress(msg.getFrom());
            if (msg.getType() == 600
                    && from != null && from.equals(chatWith) && msg.getBody() != null) {

                try {
                    JSONObject obj = new JSONObject(msg.getBody()) ;
                    String type = obj.getString("type");
                    if (type.equals("offer")) {
                        // fromCanonicalForm turns the lower-case type string, here "offer", into
                        // the matching SessionDescription.Type.
                        SessionDescription sdp = new SessionDescription(
                                SessionDescription.Type.fromCanonicalForm(type),
                                obj.getString("sdp"));
                        signalingListener.onSessionDescription(sdp);

                    } else if (type.equals("candidate")) {
                        IceCandidate candidate = new IceCandidate(
                                obj.getString("id"),
                                obj.getInt("label"),
                                obj.getString("candidate"));

                        signalingListener.onCandidate(candidate);

                    } else if (type.equals("answer")) {
                        // callInfo must already be set when an answer arrives. Only the caller
                        // applies it; a callee just shows a toast with the raw JSON.
                        if (callInfo.isCaller) {
                            SessionDescription sdp = new SessionDescription(
                                    SessionDescription.Type.fromCanonicalForm(type),
                                    obj.getString("sdp"));

                            signalingListener.onSessionDescription(sdp);

                        } else {
                            showToast(getResources().getString(R.string.error_recevie_answer_init)
                                    + obj);
                        }

                    } else if (type.equals("bye")) {
                        signalingListener.onHangup();

                    } else {
                        showToast(getResources().getString(R.string.error_message) + obj);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //处理远程连接状态 通过createOffer 创建连接状态
    private void handleCallInfo(CallSession.CallInfo ci) {
        // callInfo is stored before the readiness check, so it is kept even when the method
        // returns early.
        this.callInfo = ci;
        if (peerConnectionClient == null) {
            Logger.info((Object) "用户已连接, 但是画面未准备好.");
            return;
        }


        peerConnectionClient.createPeerConnection(null, null, callInfo);

        // The caller creates an offer and, unless the call has already ended, starts SoundService
        // with playing=true and the waiting tone. The callee branch instead reports a remote
        // hangup to CallManager.
        if (callInfo.isCaller) {
            Logger.info((Object) "创建 offer...");
            peerConnectionClient.createOffer();
            if(!ended) {
                Intent soundService = new Intent(this, SoundService.class);
                soundService.putExtra("playing", true);
                soundService.putExtra("ringTone", R.raw.waiting_call);
                startService(soundService);
            }

        } else {

            CallManager.getInstance().onRemoteHangup(this.contact.getJID());
        }
    }

    // -- signaling
    class SignalingListener implements CallSession.CallInfoListener {

        /**
         * Gives the posted tasks a path back to the outer activity; RemoteHangupTask uses it to
         * call endCall.
         */
        final ChatAudioActivity activity = ChatAudioActivity.this;

        private SignalingListener() {
        }

        @Override
        public void onCallInfo(CallSession.CallInfo callInfo) {
            runOnUiThread(new CallInfoTask(this, callInfo));
        }

        @Override
        public void onSessionDescription(SessionDescription sdp) {
            // stopService runs on the calling thread before the task is posted, so the waiting
            // tone stops before the description is applied.
            Intent notifyIntent = new Intent(ChatAudioActivity.this,SoundService.class);
            stopService(notifyIntent);
            runOnUiThread(new SessionDescriptionTask(this, sdp));
        }

        @Override
        public void onHangup() {
            runOnUiThread(new RemoteHangupTask(this));
        }

        @Override
        public void onCandidate(IceCandidate candidate) {
            runOnUiThread(new IceCandidateTask(this, candidate));
        }
    }

    // -- outgoing
    private void sendSignal(Contact contact, String data) {
        // Every outgoing signal is an XMPP Msg of type 600 to the contact's JID, the same type
        // handleMessages accepts.
        Msg msg = new Msg(contact.getJID(), 600);
        msg.setBody(data);
        xmppConnection.sendMessage(msg);
    }

    // -- peer events and signaling
    class PeerEventsListener implements PeerConnectionClient.PeerConnectionEvents {
        final ChatAudioActivity activity = ChatAudioActivity.this;

        final void retryConnection() {
            // Does nothing when no client exists.
            if (peerConnectionClient != null) {
                peerConnectionClient.scheduleRetry(true, 1000);
            }
        }

        @Override
        public void onLocalDescription(SessionDescription sdp) {
            runOnUiThread(new PeerDescriptionTask(this, sdp));
        }

        @Override
        public void onIceCandidate(IceCandidate candidate) {
            runOnUiThread(new PeerIceTask(this, candidate));
        }

        @Override
        public void onError(String description) {
            // showToast posts through runOnUiThread, so this error callback can arrive on any
            // thread.
            showToast(description);
        }

        @Override
        public void onConnected() {
            runOnUiThread(new PeerConnectedTask(this));
        }

        @Override
        public void onDisconnected() {
            runOnUiThread(new PeerDisconnectTask(this));
        }

        @Override
        public void onPeerClosed() {
        }

        @Override
        public void onStats(StatsReport[] reports) {

        }
    }

}
