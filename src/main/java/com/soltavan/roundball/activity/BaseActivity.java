/*
 * Base class for the app's screens. onCreate runs a fixed template: it loads the layout from
 * getLayoutId, optionally colours the status bar, calls initViews, setupContent and bindListeners,
 * optionally registers with EventBus, and registers the action receiver. Between onResume and
 * onPause it registers a signaling receiver and binds XmppService, unless setLifecycleFlags turned
 * either off. The service connection sets xmppConnection and calls the subclass hooks. The static
 * currentActivityName lets broadcast handling act only in the screen that was created or resumed
 * last. The class also hides the keyboard on touches outside edit texts and starts or sends audio
 * and video calls.
 */
package com.soltavan.roundball.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.configs.TApplication;
import com.soltavan.roundball.model.Contact;
import com.soltavan.roundball.model.Msg;
import com.soltavan.roundball.receiver.SoltaVanBroadcastReceiver;
import com.soltavan.roundball.rtc.ChatAudioActivity;
import com.soltavan.roundball.rtc.ChatVideoActivity;
import com.soltavan.roundball.rtc.util.CallMessageFactory;
import com.soltavan.roundball.service.SoundService;
import com.soltavan.roundball.service.XmppService;
import com.soltavan.roundball.view.TitleView;
import com.soltavan.roundball.view.dialog.ForegroundActivityTracker;

import lib.common.base.event.EventBus2;
import app.task.TaskRunner;
import app.util.AwsStatusManager;
import core.app.base.util.CallManager;
import app.robot.core.util.DialogUtils;
import app.core.base.util.LoadingDialog;
import app.core.base.util.Logger;
import app.core.base.util.RobotUtil;
import app.robot.core.util.StatusBarHelper;
import app.robot.core.util.StatusBarUtils;
import app.aws.AwsServiceManager;
import app.aws.RobotCloud;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Base activity class
 */

public abstract class BaseActivity extends FragmentActivity implements ForegroundActivityTracker.CallActionListener {

    /**
     * Refers to the same object as this, and gives helper classes and inner code an Activity
     * context.
     */
    public final Activity thisActivity = this;

    protected StatusBarHelper statusBar;
    protected IntentFilter signalingFilter;
    protected IntentFilter actionFilter;
    protected BroadcastReceiver actionReceiver;
    protected SoltaVanBroadcastReceiver signalingReceiver;
    protected boolean serviceBound;
    /**
     * One connection object serves the activity's whole life, so unbindService in onPause gets the
     * same instance that bindService got in onResume.
     */
    protected final ServiceConnection xmppServiceConnection = new XmppServiceConnection();
    /**
     * Subclasses add their edit texts here. dispatchTouchEvent hides the keyboard only when a
     * touch falls outside every listed edit text and outside the focused one.
     */
    protected List<EditText> editTexts;
    /**
     * Set in onResume when more than a minute has passed since the last pause of any BaseActivity;
     * onServiceConnected then clears the XMPP state.
     */
    protected boolean longPause = false;

    /**
     * Holds the class name of the BaseActivity that most recently ran onCreate or onResume.
     * onActionReceived compares against it so that only that screen shows dialogs.
     */
    public static String currentActivityName = null;
    public TitleView titleView;
    public com.soltavan.roundball.xmpp.XmppService2 xmppConnection;
    public boolean finishing = false;
    public boolean resumed = false;
    /**
     * Set to true when onStart starts an identity fetch. It is cleared only in
     * IdentityCallback.onSuccess.
     */
    public boolean identityRefreshing = false;
    /**
     * 为true时在onStart()中获取AWS身份
     */
    private boolean refreshOnStart = false;

    /**
     * Both flags default to true and are changed only through setLifecycleFlags.
     */
    private boolean receiverEnabled = true;
    private boolean serviceEnabled = true;
    /**
     * Static, so it is shared by all BaseActivity instances. It is zero until the first pause, so
     * the first onResume ever computes a long pause.
     */
    private static long lastPauseTime;
    /**
     * The runtime class of the concrete subclass, captured once in the instance initializer.
     */
    private final Class<? extends Activity> activityClass;

    {
        // The filters and the list are created here, before the constructor body and before any
        // lifecycle call. This lets subclass code add actions in addActions and edit texts in
        // initViews.
        signalingFilter = new IntentFilter();
        actionFilter = new IntentFilter();
        editTexts = new ArrayList<EditText>();
        activityClass = getClass();
    }

    abstract protected int getLayoutId();

    abstract protected void initViews();

    abstract protected void setupContent();

    abstract protected void bindListeners();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.d("className", getClass().getSimpleName());

        resumed = true;

        // Recorded on creation as well as on resume, so broadcasts that arrive before the first
        // onResume already see this screen as current.
        currentActivityName = activityClass.getName();

        // These actions only sit in the filter here; the filter is registered with
        // signalingReceiver in onResume.
        signalingFilter.addAction("com_soltavan_dealdig_signalingMsgOffer");
        signalingFilter.addAction("signalingMsgBye");
        // The layout must be set before findViewById and before initViews looks up views.
        setContentView(getLayoutId());
        // The result is null when the layout has no view_title, which is why CloseActivity checks
        // titleView for null.
        titleView = (TitleView) findViewById(R.id.view_title);
        if (usesStatusBar()) {
            // statusBar stays null when a subclass returns false from usesStatusBar, such as
            // ChatBaseActivity. WelcomeActivity.setupContent relies on it being set.
            statusBar = StatusBarUtils.setColor(this, R.color.colorPrimaryDark);
        }
        // The order matters: initViews finds the views, setupContent fills them, and bindListeners
        // attaches handlers. SplashActivity's bindListeners, for example, uses the buttons found
        // in initViews.
        this.initViews();
        this.setupContent();
        this.bindListeners();

        if (usesEventBus()) {
            EventBus.getDefault().register(this);
        }
        // Registered for the whole created lifetime, not only while resumed, so paused screens
        // still receive the finish and login-conflict actions.
        registerActionReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (usesEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        unregisterReceiver(actionReceiver);
        // The tracker is cleared only if it still points at this activity, so a newer foreground
        // activity that has already set itself stays tracked.
        if (this == ForegroundActivityTracker.getInstance().getActivity()) {
            ForegroundActivityTracker.getInstance().setActivity(null);
        }
        EventBus2.getInstance().unregister(this);

        finishing = true;
    }

    @Override
    protected void onPause() {
        super.onPause();

        resumed = false;
        // This timestamp feeds the longPause computation in the next onResume of any BaseActivity.
        lastPauseTime = System.currentTimeMillis();

        // Must mirror the registration in onResume, which uses the same flag.
        if (receiverEnabled) {
            unregisterReceiver(signalingReceiver);
        }
        if (serviceEnabled) {
            if (serviceBound) {
                // Any error from unbinding is swallowed. serviceBound is reset in every case, so
                // the next onResume binds again.
                try {
                    unbindService(xmppServiceConnection);
                } catch (Throwable ignored) {
                }
                serviceBound = false;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        resumed = true;
        // For example, a resume 90 seconds after a pause gives 90000 > 60000, so longPause is
        // true; a resume after 30 seconds gives false.
        longPause = (System.currentTimeMillis() - lastPauseTime) > 60 * 1000;
        // Call actions from ForegroundActivityTracker are routed to whichever activity resumed
        // last.
        ForegroundActivityTracker.getInstance().setActivity(this);

        currentActivityName = activityClass.getName();

        //如果在当前页面设置wifi,则跳转到设置界面
        if (RobotUtil.isRobotWifi(thisActivity)) {
            // WifiConfigActivity broadcasts the finish action on creation, which closes this and
            // other BaseActivities.
            Intent intent = new Intent(thisActivity, WifiConfigActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.anim_no, 0);
        }

        if (receiverEnabled) {
            // A new receiver is created on each resume because the previous one was unregistered
            // in onPause.
            signalingReceiver = new SoltaVanBroadcastReceiver();
            registerReceiver(signalingReceiver, signalingFilter);
        }
        if (serviceEnabled) {
            if (!serviceBound) {
                // Keeps the result of bindService. A false result means onPause will not try to
                // unbind.
                serviceBound = bindService(new Intent(thisActivity, XmppService.class),
                        xmppServiceConnection, Context.BIND_AUTO_CREATE);
            }
        }
    }

    /**
     * Should be called before the first onResume, for example in onCreate, so that registering and
     * unregistering, and binding and unbinding, stay paired.
     */
    protected final void setLifecycleFlags(boolean sReceiverEnabled, boolean sServiceEnabled) {
        receiverEnabled = sReceiverEnabled;
        serviceEnabled = sServiceEnabled;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // An identity fetch runs only when setRefreshOnStart(true) was called and AwsStatusManager
        // reports the identity as expired.
        if (refreshOnStart) {
            if (AwsStatusManager.getInstance().isIdentityExpired()) {
                identityRefreshing = true;
                fetchIdentity();
            }
        }
    }

    /**
     * 设置在onStart()是否执行获取AWS身份方法fetchIdentity()
     */
    public void setRefreshOnStart(boolean refreshOnStart) {
        this.refreshOnStart = refreshOnStart;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is checked, so moves and ups within a gesture never hide the keyboard.
        if (isHideKeyboardOnTouch()
                && event.getAction() == MotionEvent.ACTION_DOWN) {
            // The non-short-circuit & checks every listed edit text. The result stays true only if
            // the touch lies outside all of them.
            boolean isOutsideEditText = true;
            for (int i = 0; i < editTexts.size(); i++) {
                isOutsideEditText = isOutsideEditText
                        & isOutsideEditText(editTexts.get(i), event);
            }
            View v = getCurrentFocus();
            // isOutsideEditText returns false for a null, hidden or non-EditText view. So the
            // keyboard hides only when a visible EditText has focus and the touch is outside it.
            if (isOutsideEditText && isOutsideEditText(v, event)) {
                hideKeyboard();
            }
        }
        // The event is always passed on, so hiding the keyboard never consumes the touch.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void finish() {
        // Every finish call goes through closeActivity and then applies the closing animation.
        closeActivity();
        overridePendingTransition(R.anim.close_enter, R.anim.close_exit);
    }

    public void hideKeyboard() {
        try {
            // Nothing happens when no view has focus or the focused view has no window token. Any
            // exception is ignored.
            if (getCurrentFocus() != null
                    && getCurrentFocus().getApplicationWindowToken() != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), 0);
            }
        } catch (Exception e) {

        }
    }

    public void closeActivity() {
        // The dialog is dismissed and the keyboard hidden before the window goes away.
        finishing = true;
        LoadingDialog.dismiss();
        hideKeyboard();
        // Calls FragmentActivity.finish directly. This avoids the overridden finish and its
        // transition, and so avoids recursion.
        super.finish();
    }

    protected boolean usesStatusBar() {
        return true;
    }

    protected boolean usesEventBus() {
        return false;
    }

    abstract public void onXmppConnected();

    abstract public void onXmppDisconnected();

    /**
     * 是否在点击屏幕的时候隐藏键盘,返回true的情况下, 除了在您的activity中加入editTexts.add(edittext)进行过滤,
     * 否则所有的EditText都将不会出现键盘,因为在dispatchTouchEvent()方法中做了过滤
     */
    protected boolean isHideKeyboardOnTouch() {
        return true;
    }

    /**
     * Receives the bound XmppService and reports connect and disconnect to the subclass hooks.
     */
    private class XmppServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // The binder is cast to XmppService.LocalBinder, and its service's listener becomes
            // xmppConnection.
            xmppConnection = ((XmppService.LocalBinder) binder).getService().getListener();
            // After more than a minute away, the XMPP state is cleared before the subclass sees
            // the connection.
            if (longPause) {
                xmppConnection.clearState();
            }

            // CallManager is refreshed before onXmppConnected, so subclass code sees the updated
            // call state.
            CallManager.getInstance().refresh();

            onXmppConnected();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // sendCallInvite checks this field for null, so no XMPP invite is sent while the
            // service is disconnected.
            xmppConnection = null;
            onXmppDisconnected();
        }
    }

    /**
     * 获取AWS身份信息
     */
    protected void fetchIdentity() {
        // IdentityCallback sends the identity request. On success it stores the identity and
        // clears identityRefreshing.
        TaskRunner.execute(new IdentityCallback(this));
    }

    protected void logout() {
        // The application is marked unconfigured before the AWS clients are released and the
        // service is stopped.
        if (getApplication() instanceof TApplication) {
            ((TApplication) getApplication()).setConfigured(false);
        }
        // 退出登陆时先释放AmazonClient,再停止XmppService
        AwsServiceManager.releaseAwsClients(true);

        Intent serviceIntent = new Intent(BaseActivity.this, XmppService.class);
        stopService(serviceIntent);
    }

    /**
     * register action
     */
    protected void registerActionReceiver() {
        // Actions are added before registration so that the filter is complete. An override of
        // addActions that skips super loses the three base actions.
        addActions();
        actionReceiver = new ActionReceiver(this);
        registerReceiver(actionReceiver, actionFilter);
    }

    /**
     * add action
     */
    protected void addActions() {
        actionFilter.addAction("com_soltavan_dealdig_act_finish");
        actionFilter.addAction("com_soltavan_dealdig_login_conflict");
        actionFilter.addAction("com_soltavan_dealdig_robot_add");
    }

    @Override
    public void startCallScreen(String mode, Contact contact) {
        // start audiochatactivity or videoChatAcitivity
        Intent intent = new Intent();
        if (mode.equals("videoChat"))
            intent = new Intent(thisActivity, ChatVideoActivity.class);
        else if (mode.equals("audioChat"))
            intent = new Intent(thisActivity, ChatAudioActivity.class);

        //在主view中启动音视频页面
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("intentContact", contact);
        intent.putExtra("chatInitationFlag", false);
        thisActivity.startActivity(intent);
    }

    @Override
    public void sendCallInvite(Contact contact) {
        // Starts SoundService with the ring tone resource and playing set to false.
        Intent soundsIntent = new Intent(thisActivity, SoundService.class);
        soundsIntent.putExtra("playing", false);
        soundsIntent.putExtra("ringTone", R.raw.telephone_ring);
        thisActivity.startService(soundsIntent);

        // 呼叫发送后,以此状态标识主叫
        CallManager.getInstance().markOutgoing(contact.getJID());
        // This message is used only on the XMPP path below.
        Msg msg = new Msg(contact.getJID(), 600);
        msg.setBody(CallMessageFactory.createBody());

        // AWS contacts get the invite on a RobotCloud voice topic, with the owner derived from
        // their JID. Other contacts get it over XMPP only while connected. The ringtone and the
        // outgoing mark happen in both cases.
        if (contact.isFromAws()) {
            String owner = RobotUtil.getOwner(contact.getJID());
            String sender = contact.getJID();
            String robotId = CallMessageFactory.createBody();
            String body = CallMessageFactory.createAwsBody(robotId);
            RobotCloud.publishVoiceTopic(owner, sender, body);
        } else {
            if (null != xmppConnection) {
                xmppConnection.sendMessage(msg);
            }
        }
    }

    /**
     * 判断触摸点是否在可见的EditText之外
     */
    private boolean isOutsideEditText(View view, MotionEvent ev) {
        // Only a visible EditText can count as outside. Any other view returns false.
        if (view != null && view.isShown()
                && view instanceof EditText) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            // getGlobalVisibleRect gives screen coordinates, which match the event's raw
            // coordinates.
            return !rect.contains((int) ev.getRawX(), (int) ev.getRawY());
        }
        return false;
    }

    /**
     * 处理收到的广播
     */
    protected void onActionReceived(Context context, Intent intent) {
        // The finish action closes every BaseActivity that registered the receiver, whether in
        // front or not.
        if (intent.getAction().equals("com_soltavan_dealdig_act_finish")) {
            closeActivity();
        } else if (intent.getAction().equals("com_soltavan_dealdig_login_conflict")) {
            // On a login conflict, only the current screen shows the dialog and every other screen
            // closes. For example, with A under B, B shows the dialog and A finishes.
            if (BaseActivity.currentActivityName
                    .equals(activityClass.getName())) {
                DialogUtils.showLoginConflict(BaseActivity.this);
            } else {
                closeActivity();
            }
        } else if (intent.getAction().equals("com_soltavan_dealdig_robot_add")) {
            // On a robot-added action, only the current screen shows the dialog; the others ignore
            // it.
            if (BaseActivity.currentActivityName
                    .equals(activityClass.getName())) {
                String str = intent.getStringExtra("intent_str");
                String str2 = intent.getStringExtra("intent_str2");
                DialogUtils.showRobotAdded(BaseActivity.this, str, str2);
            }
        }
    }
}
