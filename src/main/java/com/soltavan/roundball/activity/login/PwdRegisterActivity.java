/*
 * Sets the password for an account passed in from the previous screen, registers it on the XMPP
 * server, then logs in. submit validates the password and runs RegisterTask, which creates the
 * account on a short-lived connection. On success onRegisterSuccess saves the account, creates
 * LoginTask and binds XmppService, and onXmppConnected runs LoginTask on the service connection. A
 * successful login starts the service and stores the identity, and event 8107 finally opens
 * MainActivity. Pressing back during registration cancels the task and releases the binding.
 */
package com.soltavan.roundball.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.BaseActivity;
import com.soltavan.roundball.activity.MainActivity;
import com.soltavan.roundball.configs.ServerConfig;
import com.soltavan.roundball.model.EventBean;
import com.soltavan.roundball.model.PlaceBean;
import com.soltavan.roundball.service.XmppService;
import com.soltavan.roundball.view.AutoCompleteEditText;
import com.soltavan.roundball.xmpp.XmppService2;

import common.app.base.task.ProgressTask;
import lib.common.base.task.TaskRunner2;
import lib.common.base.util.AppUtils;
import app.util.AwsStatusManager;
import app.util.DensityUtils;
import app.core.base.util.LoadingDialog;
import app.core.base.util.Logger;
import lib.common.base.util.ToastUtils;
import app.aws.IdentityFetcher;

import org.jivesoftware.smack.AccountManager;
import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smack.util.StringUtils;

public class PwdRegisterActivity extends BaseActivity {

    /**
     * Account name from the intent_str extra. AppUtils.buildAccount combines it with place for
     * both registration and the saved account.
     */
    private String intentStr = null;
    /**
     * Place from the intent_bean extra. submit and the login success path both read it.
     */
    private PlaceBean place;
    boolean ready = true;

    AutoCompleteEditText passwordEdit;
    TextView passwordToggle;

    private final String TAG = "RegisterAccountActivity";

    private RegisterTask registerTask;
    private AsyncTask<XmppService2, Integer, Boolean> loginTask;

    /**
     * Joins the built account to the service name to form the full JID passed to RegisterTask.
     */
    private final String domainSeparator = "@"; // separate the username from the domain

    /**
     * submit refuses to register, with a conflict toast, while this equals -3.
     */
    private int errorCode = 2;

    /**
     * Connects to the xmpp server to create the account with the filled login
     * and password. If the account creation is successful, tries to connect to
     * the xmpp server.
     */
    final void submit() {
        // Checks run in this order, so a short password with a space, such as "ab c", gets the
        // space toast rather than the length toast.
        if(passwordEdit.getText().toString().contains(" ")){
            ToastUtils.showToast(thisActivity, R.string.toast_password_contains_space);
        }else if(passwordEdit.getText().length()<6){
            ToastUtils.showToast(thisActivity, R.string.toast_password_too_short);
        }else if(errorCode==-3){
            ToastUtils.showToast(thisActivity, R.string.error_create_account_conflict);
        }else {
            registerTask = new RegisterTask();
            // RegisterTask receives the full JID (account, "@" and service name) as the first
            // parameter and the typed password as the second.
            registerTask.execute(AppUtils.buildAccount(intentStr, place).concat(domainSeparator).concat(
                    ServerConfig.getServiceName()), passwordEdit.getText().toString());
        }
    }

    @Override
    protected void bindListeners(){
        DensityUtils.bindToInputs(findViewById(R.id.pwdComplete_btn_over), new EditText[]{passwordEdit});
        findViewById(R.id.pwdComplete_btn_over).setOnClickListener(new RegisterClickListener(this));
        findViewById(R.id.pwdOver_txt_show).setOnClickListener(new RegisterPasswordToggleListener(this));
    }

    /**
     * 如果连接成功，则会进入该方法
     */
    @Override
    public void onXmppConnected(){
        // An AsyncTask can run only once, so only a task still pending is started. Connection
        // callbacks that arrive after the login has begun are ignored.
        if(loginTask.getStatus() == AsyncTask.Status.PENDING) {
            loginTask = loginTask.execute(this.xmppConnection);
        }
    }

    @Override
    public void onXmppDisconnected(){
        // Clears the connection and the bound flag so that onRegisterSuccess binds the service
        // again on a later attempt.
        this.xmppConnection = null;
        this.serviceBound = false;
    }

    /**
     * Creates the account on its own XMPP connection, off the main thread and separate from the
     * service's connection. Its inputs and any XMPPException are kept in fields so onPostExecute
     * can act on them.
     */
    private class RegisterTask extends AsyncTask<String, Void, Boolean> {

        private String username;
        private String password;
        private ConnectionConfiguration connectionConfig;
        private XMPPException registerError;

        @Override
        protected void onPreExecute() {
            // On success the loading dialog stays up. It is dismissed in onPostExecute on failure,
            // or when event 8107 arrives.
            LoadingDialog.show(thisActivity, getString(R.string.process_hand), true);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            this.username = params[0];
            this.password = params[1];

            // Host and port come from ServerConfig. A port string that does not parse as an int
            // makes doInBackground throw NumberFormatException.
            Connection connection = this.createConnection(username, ServerConfig.getXmppHost(),
                    Integer.parseInt(ServerConfig.getXmppPort()));
            try {
                connection.connect();
                AccountManager accManager = new AccountManager(connection);
                // StringUtils.parseName keeps only the part of the JID before "@", so only that
                // local name is registered.
                accManager.createAccount(StringUtils.parseName(username), password);
            } catch (XMPPException e) {
                registerError = e;
                return false;
            } finally {
                // The finally block disconnects on both success and failure, so this temporary
                // connection is always closed; the later login uses the service connection.
                connection.disconnect();
            }
            return true;
        }

        private Connection createConnection(String jabberID, String host, int port) {
            // The service domain comes from the part of the JID after "@", while host and port
            // decide where the socket connects.
            final String domain = StringUtils.parseServer(jabberID);
            connectionConfig = new ConnectionConfiguration(host, port, domain);
            connectionConfig.setDebuggerEnabled(false);
            return new XMPPConnection(connectionConfig);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                onRegisterSuccess(username, password);
            } else {
                LoadingDialog.dismiss();
                handleRegisterError(registerError);
            }
        }

    }

    /**
     * Login task that onXmppConnected runs with the service connection. Success starts XmppService
     * and records the identity; failure shows the task's error and releases the service binding.
     */
    private class LoginTask extends ProgressTask {

        /**
         * Progress updates are ignored.
         */
        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if(!result) {
                ToastUtils.showToast(thisActivity, this.getErrorResId());
            }

            // startService keeps XmppService running beyond this activity's binding. The identity
            // is stored with the typed password and the place's name and number.
            if((result != null) && result) {
                //登录成功
                startService(new Intent(thisActivity, XmppService.class));
                AwsStatusManager.getInstance().setIdentity(intentStr, passwordEdit.getText().toString(),
                        place.getPlace_name(), place.getPlace_num());
                new IdentityFetcher().refreshIdentity(intentStr, intentStr);

            } else if(serviceBound) {
                // Failure undoes the binding and resets the same fields as onXmppDisconnected, so
                // a retry binds again.
                unbindService(xmppServiceConnection);
                xmppConnection = null;
                serviceBound = false;
            }
        }

        @Override
        protected void onCancelled() {
            // Cancelling also stops XmppService, not just the task.
            super.onCancelled();
            stopService(new Intent(thisActivity, XmppService.class));
        }
    }


    /**
     * Runs a SaveAccountRunnable for the given account and password in the background.
     *
     * @param account
     * @param password
     */
    private void submitAccount(String account, String password) {
        TaskRunner2.getInstance().execute(new SaveAccountRunnable(this, account, password));
    }

    /**
     * When there is an error resulting from attempting to register on the xmpp
     * server
     *
     */
    private void handleRegisterError(XMPPException e1) {
        // Only a server error whose condition is conflict gives the conflict toast. A null
        // XMPPError or any other condition shows the timeout toast.
        XMPPError xmppError = e1.getXMPPError();
        if(xmppError != null && XMPPError.Condition.conflict.toString().equals(xmppError.getCondition())) {

            ToastUtils.showToast(thisActivity, R.string.error_create_account_conflict);
        } else {

            ToastUtils.showToast(thisActivity, R.string.error_remote_server_timeout);
        }
        Log.v(TAG, "Unable to create an account on xmpp server", e1);
    }

    private void onRegisterSuccess(String username, String password) {
        // Saves the account built from intentStr and place, together with the password currently
        // in the field, rather than the values passed in.
        submitAccount(AppUtils.buildAccount(intentStr, place), passwordEdit.getText().toString());
        loginTask = new LoginTask();
        // loginTask is created before binding so onXmppConnected finds it pending. Binding is
        // skipped when the service is already bound.
        if(!serviceBound) {
            serviceBound = bindService(new Intent(this, XmppService.class), xmppServiceConnection,
                    Context.BIND_AUTO_CREATE);
        }

    }



    @Override
    public void closeActivity() {
        super.closeActivity();
    }

    @Override
    protected int getLayoutId(){
        return R.layout.a_pwd_register;
    }

    @Override
    protected boolean usesEventBus(){
        return true;
    }

    @Override
    protected void setupContent() {
        setLifecycleFlags(false, false);
        // Without extras there is no account or place to register, so the activity closes at once.
        if(getIntent()!=null&&getIntent().getExtras()!=null){//判断数据合法性
            Bundle bundle = getIntent().getExtras();
            intentStr = bundle.getString("intent_str");
            place = bundle.getParcelable("intent_bean");
            statusBar.setStatusBarColor(R.color.colorPrimaryDarkWhite);
            titleView.setBackBtn(R.string.back);
            titleView.setBarColor(R.color.colorPrimaryTrans,false);
        }else{
            closeActivity();
            return;
        }
    }

    @Override
    protected void initViews() {
        passwordToggle = (TextView) findViewById(R.id.pwdOver_txt_show);
        passwordEdit = (AutoCompleteEditText) findViewById(R.id.pwdComplete_edit_password);
    }

    /**
     * EventBus delivers this on the main thread. Event 8107 dismisses the loading dialog that
     * RegisterTask left showing, opens MainActivity and closes this screen; other codes are
     * ignored.
     */
    public void onEventMainThread(EventBean event) {
        switch (event.getWhat()) {
            case 8107:
                LoadingDialog.dismiss();
                startActivity(new Intent(thisActivity, MainActivity.class));
                overridePendingTransition(R.anim.open_enter, R.anim.open_exit);
                closeActivity();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // If the back button was pressed while the registration task is running
        if((registerTask != null) && (keyCode == KeyEvent.KEYCODE_BACK)
                && (registerTask.getStatus() != AsyncTask.Status.FINISHED)) { // Cancel the task
            // cancel(true) returns false when the task can no longer be cancelled, and that case
            // is only logged.
            boolean result = registerTask.cancel(true);
            if(!result) {
                Logger.warn("login class", "Can't interrupt the connection");
            }

            // Destroy the service
            if(this.serviceBound) {
                // Releases the binding the same way as onXmppDisconnected, so a later registration
                // binds afresh.
                unbindService(xmppServiceConnection);
                xmppConnection = null;
                this.serviceBound = false;
            }
        }

        // The key is always passed on, so back also performs its default handling after this
        // cleanup.
        return super.onKeyDown(keyCode, event);
    }

}
