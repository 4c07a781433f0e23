/*
 * Login screen that takes an account, a password and a place, stores the credentials, binds
 * XmppService, and runs a LoginTask once the XMPP connection is up. attemptLogin creates the task
 * and binds the service, and onXmppConnected runs the task only while it is still pending. A
 * failed task shows an error dialog and unbinds. A successful task starts the service and saves
 * the account, after which the screen waits for event 8107 to open MainActivity. The SSL intercept
 * receiver is registered in onResume and unregistered in onPause.
 */
package com.soltavan.roundball.activity.login;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextWatcher;
import android.view.View;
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
import com.soltavan.roundball.view.dialog.ConfirmDialog2;
import com.soltavan.roundball.xmpp.XmppService2;

import common.app.base.task.ProgressTask;
import app.core.base.util.ActivityNavigator;
import lib.common.base.util.AppUtils;
import app.util.AwsStatusManager;
import app.util.DensityUtils;
import app.core.base.util.LoadingDialog;
import lib.common.base.util.ToastUtils;
import app.aws.IdentityFetcher;

import java.util.List;

import org.json.JSONObject;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Priority given to the SSL intercept-decision filter that is registered in onResume.
	 */
	private static final int INTENT_FILTER_PRIORITY = 50;
	/**
	 * Joined between the built account name and the server's service name when the username is
	 * saved.
	 */
	private final String accountSeparator = "@";
	/**
	 * 编辑账号框
	 */
	private AutoCompleteEditText phoneEdit;
	/**
	 * 编辑密码框
	 */
	AutoCompleteEditText passwordEdit;
	/**
	 * 选择场所
	 */
	private TextView placeText;
	/**
	 * 场所编号
	 */
	private TextView placeNumText;
	/**
	 * 登录
	 */
	private TextView loginButton;
	/**
	 * 当前选择的场所
	 */
	private PlaceBean selectedPlace;
	private List<JSONObject> jsonList;
	private String[] stringArray;
	/**
	 * 证书拦截广播接收器
	 */
	private BroadcastReceiver interceptReceiver;
	/**
	 * 登录异步任务
	 */
	private AsyncTask<XmppService2, Integer, Boolean> loginTask;
	/**
	 * 登录出错框
	 */
	private ConfirmDialog2 errorDialog;
	/**
	 * 账号输入框的文本监听
	 */
	private TextWatcher phoneTextWatcher = new RobotUpgradePresenter(this);

	/**
	 * 设置界面相关东西
	 */
	@Override
	protected void setupContent() {
		setLifecycleFlags(false, false);
		//当前默认的场所
		selectedPlace = AppUtils.getDefaultPlace(thisActivity);
		//默认设置了场所名字
		placeText.setText(selectedPlace.getPlace_name());
		//场所ID
		placeNumText.setText(selectedPlace.getPlace_num());
		//状态栏白色
		statusBar.setColor(R.color.colorPrimaryDarkWhite);
		//标题栏左边的文本
		titleView.setLeftText(getString(R.string.cancel), new LoginBackClickListener(this));
		//设置背景色
		titleView.setBackgroundColor(R.color.colorPrimaryTrans, false);
		//取消按钮的字体颜色 灰色
		titleView.setLeftTxtColor(getResources().getColor(R.color.title_txt_comm));
		//证书拦截广播接收器
		interceptReceiver = new LoginSslDecisionReceiver(this);
	}

	/**
	 * Adds the finish action to the inherited actionFilter.
	 */
	@Override
	protected void addActions() {
		//添加行动的过滤消息
		actionFilter.addAction("com_soltavan_dealdig_act_finish");
	}

	/**
	 * The login button is tied to both inputs through DensityUtils.bindButtonToInputs, and the
	 * password field's editor action is handled by LoginEditorActionListener.
	 */
	@Override
	protected void bindListeners() {
		//设置监听事件
		DensityUtils.bindButtonToInputs(loginButton, new EditText[]{passwordEdit, phoneEdit});
		//登录
		loginButton.setOnClickListener(this);
		//选择场所
		findViewById(R.id.login_rl_choose_place).setOnClickListener(this);
		//得到密码
		findViewById(R.id.login_txt_forgetPas).setOnClickListener(this);
		phoneEdit.addTextChangedListener(phoneTextWatcher);
		passwordEdit.setOnEditorActionListener(new LoginEditorActionListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode is not checked, so any OK result that carries data is read as a place and
		// replaces the current one; a cancelled chooser keeps the current place.
		if (resultCode == RESULT_OK && data != null) {
			selectedPlace = data.getParcelableExtra("intent_bean");
			placeText.setText(selectedPlace.getPlace_name());
			placeNumText.setText(selectedPlace.getPlace_num());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.login_rl_choose_place:
				//进入选择场所，选择后返回当前界面
				ActivityNavigator.launchForResult(thisActivity, SelectPlaceActivity.class, 1000);
				break;
			case R.id.login_txt_forgetPas:
				//得到密码，修改密码
				Bundle bundle = new Bundle();
				bundle.putInt("intent_type", 1);
				ActivityNavigator.launch(thisActivity, PwdAccountActivity.class, bundle);
				break;
			case R.id.login_txt_login:
				// Order matters: logout is called before the new credentials are saved and the
				// service is bound.
				logout();
				attemptLogin();//尝试登录
				break;
			default:
				break;
		}
	}

	/**
	 * Rejects a password that contains a space. Otherwise it saves the credentials, replaces
	 * loginTask with a fresh pending task, and binds XmppService if it is not already bound. The
	 * task is executed only from onXmppConnected, not here.
	 */
	final void attemptLogin() {
		if (passwordEdit.getText().toString().contains(" ")) {//密码不可以有空格
			ToastUtils.showToast(thisActivity, R.string.toast_password_contains_space);
		} else {
			// The account name is built from the typed phone and the selected place, and
			// saveCredentials then appends the separator and the service name.
			saveCredentials(AppUtils.buildAccountName(phoneEdit.getText().toString(),
					selectedPlace), passwordEdit.getText().toString());//存到xmpp的Preferences里面
			loginTask = new LoginTask();
			if (!serviceBound) {//服务绑定
				serviceBound = bindService(new Intent(this, XmppService.class),
						xmppServiceConnection, BIND_AUTO_CREATE);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Drops references so that the destroyed activity holds no task, list, receiver or
		// connection.
		super.onDestroy();
		loginTask = null;
		jsonList = null;
		stringArray = null;
		interceptReceiver = null;
		xmppConnection = null;
	}

	/**
	 * Event 2001 only closes the screen. Event 8107 hides the loading dialog and opens
	 * MainActivity with the open animation, then closes this screen.
	 */
	public void onEventMainThread(EventBean eventBean) {
		if (2001 == eventBean.getWhat()) {
			closeActivity();
		} else if (8107 == eventBean.getWhat()) {
			LoadingDialog.dismiss();
			startActivity(new Intent(thisActivity, MainActivity.class));
			overridePendingTransition(R.anim.open_enter, R.anim.open_exit);
			closeActivity();
		}
	}

	@Override
	protected boolean usesEventBus() {
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Unbinds only when no login is running, so a login in progress keeps its service
		// connection. When attemptLogin set serviceBound, it had already created loginTask before
		// binding.
		if (serviceBound && loginTask.getStatus() != AsyncTask.Status.RUNNING) {
			try {
				// Whether or not unbinding throws, the connection and the bound flag below are
				// reset.
				unbindService(xmppServiceConnection);
			} catch (Throwable ignored) {
				//忽略解绑时的异常
			}
			xmppConnection = null;
			serviceBound = false;
		}
		// Paired with the registration in onResume; the receiver is created in setupContent.
		unregisterReceiver(interceptReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The action is the intercept-decision action followed by a slash and this package name,
		// so only decisions for this app match.
		IntentFilter filter = new IntentFilter(
				"de.duenndns.ssl.INTERCEPT_DECISION" + '/'
						+ getPackageName());
		filter.setPriority(INTENT_FILTER_PRIORITY);
		registerReceiver(interceptReceiver, filter);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.a_login;
	}

	@Override
	public void onXmppConnected() {
		// Only a pending task is started; a running or finished task is not run again, because an
		// AsyncTask can execute only once.
		if (loginTask.getStatus() == AsyncTask.Status.PENDING) {
			loginTask = loginTask.execute(xmppConnection);
		}
	}

	@Override
	public void onXmppDisconnected() {
		// Clearing serviceBound makes the next attemptLogin bind the service again.
		xmppConnection = null;
		serviceBound = false;
	}

	@Override
	protected void initViews() {
		phoneEdit =
				findViewById(R.id.login_edit_phone);
		passwordEdit =
				findViewById(R.id.login_edit_password);
		placeText = (TextView) findViewById(R.id.login_txt_place);
		placeNumText = (TextView) findViewById(R.id.login_txt_placeNum);
		loginButton = (TextView) findViewById(R.id.login_txt_login);
		editTexts.add(phoneEdit);
		editTexts.add(passwordEdit);
	}

	@Override
	public void closeActivity() {
		// Hides any loading dialog before the base close so the dialog does not outlive the
		// screen.
		LoadingDialog.dismiss();
		super.closeActivity();
	}

	private void saveCredentials(final String phone, final String password) {
		// Saved in default shared preferences, where account_username is the account plus the
		// separator plus the service name; for example, abc with service svc becomes abc@svc.
		// apply writes asynchronously.
		SharedPreferences.Editor editor =
				PreferenceManager.getDefaultSharedPreferences(getApplication()).edit();
		editor.putString("account_username",
				phone.concat(accountSeparator).concat(
						ServerConfig.getServiceName()));
		editor.putString("account_password", password);
		editor.apply();
	}

	/**
	 * Login task started by onXmppConnected with the bound connection. The loading dialog is shown
	 * only while the activity is resumed.
	 */
	private class LoginTask extends ProgressTask {
		LoginTask() {

		}

		@Override
		protected void onPostExecute(Boolean result) {
			// A null or false result counts as failure.
			if (result == null || !result) {

				LoadingDialog.dismiss();
				// The error dialog is built once and reused. It is shown only while resumed, but
				// the unbind below happens either way.
				if (errorDialog == null) {
					errorDialog = new ConfirmDialog2(thisActivity);
				}
				if (resumed) {
					errorDialog.setMessage(getErrorMessage()).create().show();
				}
				if (serviceBound) {
					try {
						unbindService(xmppServiceConnection);
					} catch (Throwable ignored) {
						//忽略解绑时的异常
					}
					xmppConnection = null;
					serviceBound = false;
				}
			} else {
				// Starting the service keeps it running independently of the binding.
				startService(new Intent(thisActivity, XmppService.class));

				// The previous login name is read before saveAccount runs, so refreshIdentity
				// receives both the old and the new name.
				String previousLoginName = AwsStatusManager.getInstance().getValue("loginName", "");
				String loginName = phoneEdit.getText().toString();

				AwsStatusManager.getInstance().saveAccount(loginName,
						passwordEdit.getText().toString(), selectedPlace.getPlace_name(),
						selectedPlace.getPlace_num());
				new IdentityFetcher().refreshIdentity(previousLoginName, loginName);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			// Cancelling stops the XMPP service and hides the loading dialog.
			stopService(new Intent(thisActivity, XmppService.class));
			LoadingDialog.dismiss();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (resumed) {
				LoadingDialog.show(thisActivity, getString(R.string.process_hand), true, false);
			}
		}
	}
}
