/*
 * Signs a remembered account back in. setupContent loads the stored login name and password and
 * shows the place number with the name. It starts a login at once when a password is stored and
 * RobotUtil does not flag the device. A login shows a loading dialog, waits a short delay, binds
 * XmppService, and runs LoginTask with the service's listener once the binding connects. Success
 * saves the credentials and refreshes the identity; failure shows a shared error dialog and
 * unbinds. Event 2001 closes the screen and event 8107 moves to MainActivity, while the SSL
 * decision receiver is registered only between onResume and onPause.
 */
package com.soltavan.roundball.activity.login;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.BaseActivity;
import com.soltavan.roundball.activity.MainActivity;
import com.soltavan.roundball.model.EventBean;
import com.soltavan.roundball.model.PlaceBean;
import com.soltavan.roundball.service.XmppService;
import com.soltavan.roundball.view.AutoCompleteEditText;
import com.soltavan.roundball.view.dialog.ConfirmDialog2;
import com.soltavan.roundball.view.dialog.ConfirmDialog3;
import com.soltavan.roundball.xmpp.XmppService2;

import common.app.base.task.ProgressTask;
import lib.common.base.task.TaskDispatcher;
import lib.common.base.task.TaskRunner2;
import app.core.base.util.ActivityNavigator;
import lib.common.base.util.AppUtils;
import app.util.AwsStatusManager;
import lib.common.base.util.CallRingListener;
import app.util.DensityUtils;
import app.core.base.util.LoadingDialog;
import app.core.base.util.Logger;
import app.core.base.util.RobotUtil;
import lib.common.base.util.ToastUtils;
import app.aws.IdentityFetcher;

public class LoginRecordActivity extends BaseActivity implements View.OnClickListener{
    private final String separator = "@";

    private AutoCompleteEditText passwordEdit;
    private ConfirmDialog2 errorDialog;//连接异常公共提示框

    private BroadcastReceiver decisionReceiver;
    /**
     * Priority given to the decision receiver's filter when onResume registers it.
     */
    private static final int filterPriority = 50;
    /**
     * startLoginService creates it in PENDING state, and only onServiceConnected executes it.
     * onPause and onDestroy read its status to decide on unbinding and cancelling.
     */
    private AsyncTask<XmppService2,Integer,Boolean> loginTask;//用户名与密码登陆Task

    String loginName;
    ImageView headImage;
    private TextView nameText;
    PlaceBean place;
    private ConfirmDialog3 moreDialog;//更多对话框

    @Override
    protected boolean usesEventBus() {
        return true;
    }

    private final ServiceConnection serviceConnection = new XmppServiceConnection();

    /**
     * Receives the binding started by startLoginService and hands the service listener to the
     * waiting login task.
     */
    private class XmppServiceConnection implements ServiceConnection {

        public void onServiceConnected(ComponentName arg0, IBinder binder) {
            Logger.info("Login onServiceConnected");
            xmppConnection = ((XmppService.LocalBinder) binder).getService().getListener();
            // An AsyncTask can be executed only once, so only a task still PENDING is started. A
            // reconnection after the task has started or finished leaves it alone.
            if (loginTask != null && loginTask.getStatus() == AsyncTask.Status.PENDING) {
                loginTask = loginTask.execute(xmppConnection);
            }
        }

        public void onServiceDisconnected(ComponentName name) {
            xmppConnection = null;
            // Clearing the flag lets the next startLoginService bind again.
            serviceBound = false;
        }
    }

    /**
     * Rejects passwords containing a space. Otherwise it shows the loading dialog and posts
     * RecordRefreshRunnable on handler after a delay.
     */
    final void attemptLogin() {
        if (passwordEdit.getText().toString().contains(" ")) {
            ToastUtils.show(thisActivity, R.string.toast_password_contains_space);
        } else {
            // The delay is at least 100 ms. If CallRingListener reports 300 the post waits 300 ms,
            // and a report of 40 still waits 100 ms.
            long restTime = 100;
            if (CallRingListener.getRestTime() > restTime) {
                restTime = CallRingListener.getRestTime();
            }
            Logger.debug((Object) ("restTime " + restTime));
            LoadingDialog.show(thisActivity, getString(R.string.process_hand), true, false);
            handler.postDelayed(new RecordRefreshRunnable(this), restTime);
        }
    }

    /**
     * Result callbacks for a login that runs against the bound XmppService; a null result counts
     * as failure.
     */
    private class LoginTask extends ProgressTask {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // A cancelled login stops the service and drops the loading dialog; onDestroy reaches
            // this by cancelling loginTask.
            stopService(new Intent(thisActivity, XmppService.class));
            LoadingDialog.dismiss();
        }

        protected void onPostExecute(final Boolean success) {
            if (success != null && success) {
                // On success the loading dialog stays up until onEventMainThread dismisses it on
                // event 8107.
                startService(new Intent(thisActivity, XmppService.class));
                //登陆成功，保存登陆的用户名和密码、地区名和地区代码
                AwsStatusManager.getInstance().saveLogin(loginName, passwordEdit.getText().toString(), place.getPlace_name(), place.getPlace_num());
                new IdentityFetcher().refreshIdentity(loginName,loginName);//刷新用户ID
            } else {
                LoadingDialog.dismiss();//关闭菊花
                //连接异常时公共提示框
                if (errorDialog == null) {
                    errorDialog = new ConfirmDialog2(thisActivity);
                }
                // Showing a dialog is skipped while the activity is finishing.
                if (!finishing) {
                    errorDialog.setMessage(getMessage())
                            .build().show();
                }
                // Dropping the binding after a failure means the next attempt goes through
                // bindService again and gets a fresh onServiceConnected.
                if (serviceBound) {
                    unbindService(serviceConnection);
                    xmppConnection = null;
                    serviceBound = false;
                }
            }
        }
    }

    /**
     * Hands the account (built from loginName and place) and the typed password to submitLogin. It
     * then prepares a new LoginTask that waits for the service connection.
     */
    final void startLoginService() {
        submitLogin(AppUtils.buildAccount(loginName, place), passwordEdit.getText().toString());
        loginTask = new LoginTask();
        Logger.info("Login mBinded:" + serviceBound);
        if (!serviceBound) {
            try {
                // Clears any stale registration before binding; unbindService throws if the
                // connection was never bound, and that is ignored.
                unbindService(serviceConnection);
            } catch (Throwable re) {
            }
            // bindService returns whether binding started; onServiceConnected then runs the
            // pending task.
            serviceBound = bindService(new Intent(this, XmppService.class), serviceConnection,
                    Context.BIND_AUTO_CREATE);
        }
    }

    private void submitLogin(final String loginName, final String password) {
        // Runs off the UI thread on TaskRunner2.
        TaskRunner2.getInstance().execute(new SaveCredentialsRunnable(this, loginName, password));
    }

    private void loadAuthConfig() {
        // With no login name there is nothing to load for.
        if (loginName == null) {
            return;
        }

        TaskDispatcher.getInstance().execute(new ContactLoadRunnable(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commLogin_btn_login://登录
                // logout() runs before every attempt.
                logout();
                attemptLogin();
                break;
            case R.id.commLogin_txt_forgetPas://忘记密码
                Bundle bundle = new Bundle();
                // With intent_bl true, PwdCodeActivity sends a code itself for the stored name and
                // place, skipping the phone-entry page.
                bundle.putInt("intent_type", 1);
                bundle.putString("intent_str", loginName);
                bundle.putString("intent_str2", "");
                bundle.putBoolean("intent_bl", true);
                bundle.putParcelable("intent_bean", place);
                ActivityNavigator.start(thisActivity, PwdCodeActivity.class, bundle);
                break;
            case R.id.commLogin_txt_more://更多
                if(moreDialog == null){
                    moreDialog = new ConfirmDialog3(
                            thisActivity,
                            getString(R.string.commLogin_txt_change),
                            getString(R.string.commLogin_txt_register),
                            this);
                }
                moreDialog.show();
                break;
            case R.id.moreSelect_txt_first://更换账号
                ActivityNavigator.start(thisActivity, LoginActivity.class);
                break;
            case R.id.moreSelect_txt_second://注册
                Bundle bundle1 = new Bundle();
                bundle1.putInt("intent_type", 0);
                ActivityNavigator.start(thisActivity, PwdAccountActivity.class, bundle1);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_common_login;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the delayed login post and any pending handler messages so they don't run
        // against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        // cancel(true) may interrupt a task that is already running.
        if (loginTask != null && !loginTask.isCancelled()) {
            loginTask.cancel(true);
        }
        loginTask = null;
        serviceBound = false;
        decisionReceiver = null;
        xmppConnection = null;
    }

    public void onEventMainThread(EventBean event) {
        // 2001 only closes. 8107 ends the loading state started by attemptLogin and replaces this
        // screen with MainActivity.
        if (2001 == event.getWhat()) {
            closeActivity();
        } else if (8107 == event.getWhat()) {
            LoadingDialog.dismiss();
            startActivity(new Intent(thisActivity, MainActivity.class));
            overridePendingTransition(R.anim.open_enter, R.anim.open_exit);
            closeActivity();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the activity and consumes the key instead of the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeActivity();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    protected void onPause() {
        super.onPause();
        // A running login keeps its binding across a pause. Otherwise the binding is released and
        // the next startLoginService rebuilds it.
        if (serviceBound && loginTask != null && loginTask.getStatus() != AsyncTask.Status.RUNNING) {
            unbindService(serviceConnection);
            xmppConnection = null;
            serviceBound = false;
        }
        // Pairs with the registration in onResume.
        unregisterReceiver(decisionReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The action is a fixed prefix plus "/" and the package name, so only broadcasts addressed
        // to this package match.
        IntentFilter filter = new IntentFilter("de.duenndns.ssl.INTERCEPT_DECISION" + "/" + getPackageName());
        filter.setPriority(filterPriority);
        registerReceiver(decisionReceiver, filter);
    }

    @Override
    public void onXmppConnected() {
    }

    public void onXmppDisconnected() {
    }

    @Override
    protected void addActions() {
        actionFilter.addAction("com_soltavan_dealdig_act_finish");
    }

    @Override
    protected void bindListeners() {
        DensityUtils.bindButtonToInputs(findViewById(R.id.commLogin_btn_login),new EditText[]{passwordEdit});
        findViewById(R.id.commLogin_btn_login).setOnClickListener(this);
        findViewById(R.id.commLogin_txt_forgetPas).setOnClickListener(this);
        findViewById(R.id.commLogin_txt_more).setOnClickListener(this);
        passwordEdit.setOnEditorActionListener(new RecordEditorActionListener(this));
    }

    @Override
    protected void initViews() {
        headImage = (ImageView)findViewById(R.id.commLogin_img_head);
        nameText = (TextView)findViewById(R.id.commLogin_txt_name);
        passwordEdit = (AutoCompleteEditText)findViewById(R.id.commLogin_edit_password);
    }

    @Override
    protected void setupContent() {
        setLifecycleFlags(false,false);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        statusBar.setColor(R.color.colorPrimaryDarkWhite);
        loginName = AwsStatusManager.getInstance().getString("loginName", "");
        PlaceBean b = AppUtils.getPlace(thisActivity);
        // Shows the place number, the space string and the login name.
        nameText.setText(b.getPlace_num()+ getString(R.string.space)+loginName);
        String pwd = AwsStatusManager.getInstance().getString("password", "");
        passwordEdit.setText(pwd);
        // Puts the cursor after the prefilled password.
        passwordEdit.setSelection(pwd.length());
        place = AppUtils.getPlace(thisActivity);
        // Built here so onResume has a receiver to register.
        decisionReceiver = new RecordSslDecisionReceiver(this);
        loadAuthConfig();
        // Devices that RobotUtil flags never auto-login; others auto-login only if a password was
        // stored.
        if (RobotUtil.isRobot(thisActivity)) {
        } else {
            if(!pwd.equals("")){
                attemptLogin();
            }
        }
    }

    /**
     * attemptLogin posts its delayed runnable to this handler, and RecordAvatarHandlerCallback
     * handles its messages.
     */
    Handler handler = new Handler(new RecordAvatarHandlerCallback(this));
}
