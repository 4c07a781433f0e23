/*
 * Collects the place, Wi-Fi network and password for the robot whose JID arrives in the intent,
 * then builds a SmarkDeployBean and opens either DeployOverActivity or DeploySimpleBeginActivity.
 * Wi-Fi details come from DeployUtil.getDeployBundle at setup and on return from system settings,
 * or from an event bus event with what 2020. After each of these updates and after each text edit,
 * isInputValid decides whether the OK button is enabled. OK validates the stored login phone and
 * then either calls checkVersion directly or first sends a user-check packet. For ROBOT_HXS_C1
 * robots checkVersion needs robotVersion, taken from the cached pageTitle/subTitle pair or from a
 * version request whose reply arrives as event 2008; waitingVersion tells that handler whether to
 * continue into deploy.
 */
package com.soltavan.roundball.activity.deploy;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.yanzhenjie.permission.AndPermission;
import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.CloseActivity;
import com.soltavan.roundball.activity.login.SelectPlaceActivity;
import com.soltavan.roundball.configs.TApplication;
import com.soltavan.roundball.model.EventBean;
import com.soltavan.roundball.model.PlaceBean;
import com.soltavan.roundball.model.RobotVersionBean;
import com.soltavan.roundball.model.SmarkDeployBean;
import com.soltavan.roundball.view.dialog.ConfirmDialog2;
import com.soltavan.roundball.xmpp.packet.XmppPacketFactory;

import app.protocol.RobotModel;
import app.core.base.model.WifiType;
import lib.common.base.event.EventBus2;
import lib.common.base.task.TaskDispatcher;
import app.core.base.util.ActivityNavigator;
import lib.common.base.util.AppUtils;
import app.util.AwsStatusManager;
import app.core.base.util.DeployUtil;
import app.core.base.util.LoadingDialog;
import app.core.base.util.PostBodyHelper;
import app.core.base.util.RobotUtil;
import lib.common.base.util.ToastUtils;

/**
 * One instance serves as the click listener for the three rows and as the text watcher for both
 * edit fields, so every edit re-evaluates the OK button.
 */
public class DeployActivity extends CloseActivity implements
		View.OnClickListener, TextWatcher {

	/**
	 * robotJid comes from the "intent_str" extra; bssid is filled together with ssid, either from
	 * the deploy bundle or from event 2020.
	 */
	private String robotJid, bssid;
	String ssid;
	/**
	 * WifiType.NONE marks an open network: the password row is hidden, the eight-character
	 * password rule is skipped, and an empty password is saved and put in the smart-robot post
	 * body.
	 */
	private WifiType wifiType;

	private PlaceBean place;
	private TextView placeNameView, placeNumView, wifiView;
	private EditText phoneEdit, pasEdit;
	private View pasLayout;
	private Button okButton;

	/**
	 * Request code for the system Wi-Fi settings screen; when that screen returns without
	 * RESULT_OK plus data, onActivityResult re-reads the network state.
	 */
	int REQUEST_WIFI = 100;

	// 机器人 （c1）版本号
	private String robotVersion = null;
	// 标记 是否是第一次检查 （远程检查机器人版本）
	private boolean firstCheck = true;
	//是否在 等待 获得 机器人 版本
	private boolean waitingVersion = false;

	@Override
	protected int getLayoutId() {
		// Records this activity's simple name in the static DeployWriteWifiActivity.lastSourceTag
		// each time the layout id is requested.
		DeployWriteWifiActivity.lastSourceTag = DeployActivity.class.getSimpleName();
		return R.layout.a_deploy;
	}

	@Override
	protected boolean usesEventBus() {
		return true;
	}

	@Override
	protected void initViews() {
		placeNameView = (TextView) findViewById(R.id.deploy_txt_place);
		placeNumView = (TextView) findViewById(R.id.deploy_txt_placeNum);

		phoneEdit = (EditText) findViewById(R.id.deploy_edit_phone);
		wifiView = (TextView) findViewById(R.id.deploy_txt_wifi);
		pasEdit = (EditText) findViewById(R.id.deploy_edit_pas);
		pasLayout = findViewById(R.id.deploy_ll_pas);

		okButton = (Button) findViewById(R.id.deploy_btn_ok);
	}

	@Override
	protected void setupContent() {
		// Without extras there is no robot JID, so the screen closes before any view is filled.
		if (null == getIntent() || null == getIntent().getExtras()) {
			closeActivity();
			return;
		}
		robotJid = getIntent().getExtras().getString("intent_str");

		titleView.setTitle(R.string.title_deploy);
		titleView.setBackBtn(R.string.back);

		// The place starts as AppUtils' current place and is replaced only by a result from
		// SelectPlaceActivity.
		place = AppUtils.getCurrentPlace(thisActivity);
		placeNameView.setText(place.getPlace_name());
		placeNumView.setText(place.getPlace_num());

		phoneEdit.setText(AwsStatusManager.getInstance().get(
				"loginName", ""));

		// checkNetworkState runs first so that ssid and wifiType may already be set when
		// isInputValid evaluates the button; event subscription follows.
		checkNetworkState();
		okButton.setEnabled(isInputValid());
		subscribeEvents();
	}

	private void subscribeEvents() {
		EventBus2 bus2 = EventBus2.getDefault();
		bus2.register();
		// Listener id 55 is bound to a DeployUserCheckHandler that holds this activity.
		bus2.addListener(55, this, new DeployUserCheckHandler(this));
	}

	/**
	 * There are three outcomes: a usable network fills the Wi-Fi fields, a bundle without the
	 * "intent_network_band" flag only shows the robot_wifi_5g toast, and no bundle at all may lead
	 * to a location prompt.
	 */
	private void checkNetworkState() {
		Bundle bundle = DeployUtil.getDeployBundle(thisActivity);// 得到Bundle
		if (bundle != null) {// 有值
			if (bundle.getBoolean("intent_network_band", false)) {// wifi
				ssid = bundle.getString("intent_str");
				bssid = bundle.getString("intent_bssid");
				wifiType = (WifiType) bundle.getSerializable("intent_type");
				wifiView.setText(ssid);
				pasLayout
						.setVisibility(WifiType.NONE == wifiType ? View.GONE
								: View.VISIBLE);
				okButton.setEnabled(isInputValid());
				// If fillWifi changes the password text, afterTextChanged runs again and
				// recomputes the button with the filled password.
				RobotUtil.fillWifi(ssid, wifiType, pasEdit);
			} else {
				Toast.makeText(thisActivity, R.string.robot_wifi_5g,
						Toast.LENGTH_SHORT).show();
			}
		} else {// 没有值 检测位置信息
			// With no bundle, a prompt appears only when needsLocationCheck is true: on Android M
			// and above GPS must be on first (otherwise the GPS dialog), and in every other case
			// the AndPermission settings dialog is shown.
			if (DeployUtil.needsLocationCheck(thisActivity)) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					LocationManager locationManager = (LocationManager) thisActivity
							.getSystemService(Context.LOCATION_SERVICE);

					boolean enableGps = locationManager
							.isProviderEnabled(LocationManager.GPS_PROVIDER);

					if (!enableGps) {
						showGpsDialog();
					} else {
						// 请求权限
						AndPermission.defaultSettingDialog(this).show();
					}
				} else {
					// 请求权限
					AndPermission.defaultSettingDialog(this).show();
				}
			}
		}
	}

	/**
	 * Request code for the location settings screen started by openLocationSettings.
	 */
	private final int REQUEST_GPS = 0x86;

	final void openLocationSettings() {
		startActivityForResult(new Intent(
				Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_GPS);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This test runs before the request code is compared, so any RESULT_OK with data is read
		// as the PlaceBean sent back by SelectPlaceActivity (started with request 1000).
		if (resultCode == RESULT_OK && data != null) {// 有值
			place = data.getParcelableExtra("intent_bean");
			placeNameView.setText(place.getPlace_name());
			placeNumView.setText(place.getPlace_num());
		} else if (requestCode == REQUEST_WIFI) {
			checkNetworkState();
		} else if (requestCode == REQUEST_GPS) {
			// Returning from location settings: if GPS is now on, the network state is read again;
			// if not, the dialog reappears, so the prompt repeats until GPS is on or the user
			// cancels.
			LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				checkNetworkState();
			} else {
				showGpsDialog();
			}
		}
	}

	@Override
	protected void bindListeners() {
		findViewById(R.id.deploy_rl_choose_place).setOnClickListener(this);
		findViewById(R.id.deploy_rl_choose_wifi).setOnClickListener(this);
		findViewById(R.id.deploy_btn_ok).setOnClickListener(this);

		phoneEdit.addTextChangedListener(this);
		pasEdit.addTextChangedListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.deploy_rl_choose_place:// 切换
			Bundle bundle = new Bundle();
			bundle.putInt("intent_type", 0);
			ActivityNavigator.startForResult(thisActivity,
					SelectPlaceActivity.class, bundle,
					1000);
			break;
		case R.id.deploy_rl_choose_wifi:// 选择wifi
			// Only the views are cleared here; ssid, bssid and wifiType keep their values until
			// new network data arrives. Clearing pasEdit fires afterTextChanged, so for a secured
			// network the button turns off until eight characters are entered again.
			wifiView.setText("");
			pasEdit.setText("");
			Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
			startActivityForResult(intent,REQUEST_WIFI);
			break;
		case R.id.deploy_btn_ok://开始配网
			onOkClicked();
			break;
		}
	}

	/**
	 * The phone that is checked and sent is the stored login name, not the text in phoneEdit,
	 * which only gates the button through isInputValid.
	 */
	private void onOkClicked() {
		String phone = AwsStatusManager.getInstance().get(
				"loginName", "");
		if (AppUtils.checkPhone(phone, place.getPlace_num())) {// 验证手机号
			sendDeployPacket(AppUtils.getFullPhone(phone, place));
		} else {
			new ConfirmDialog2(thisActivity).setMessage(R.string.robot_proper_phone)
					.setOneButton().show();
		}
	}

	/**
	 * Requires a non-empty phone field and a known ssid and wifiType, plus a password of at least
	 * eight characters unless the network is open. Example: a secured network with "abc1234" (7
	 * characters) gives false, "abc12345" gives true, and an open network with an empty password
	 * gives true.
	 */
	private boolean isInputValid() {
		if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
			return false;
		}
		if (null == ssid || null == wifiType) {
			return false;
		}
		String pwd = pasEdit.getText().toString();
		if (wifiType == WifiType.NONE || pwd.length() >= 8) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Only ROBOT_HXS_C1 robots with an unknown version need a lookup; every other robot goes
	 * straight to deploy.
	 */
	final void checkVersion(){
		if (robotVersion == null
				&& RobotUtil.isRobotModel(robotJid, RobotModel.ROBOT_HXS_C1)) {
			// pageTitle and subTitle are inherited fields filled by the 2008 event handler; if
			// they belong to this robot, the cached version is reused and no request is sent.
			if (pageTitle != null && pageTitle.equals(robotJid)) {
				robotVersion = subTitle;
				deploy();
			} else {
				if(null==xmppConnection) {
					ToastUtils.show(thisActivity,R.string.toast_network_not_good);
					return;
				}
				// Set before sending so that the 2008 event handler knows this request should
				// continue into deploy.
				waitingVersion = true;
				xmppConnection.sendPacketWithCallback(
						XmppPacketFactory.buildVersionRequest(robotJid),
						new DeployToastCallback(this));
			}
		} else {
			deploy();
		}
	}

	/**
	 * Packs robot, user and Wi-Fi data plus a robot-specific post body into the bean, opens the
	 * next screen, saves the Wi-Fi credentials and starts DeployLoadRunnable on TaskDispatcher.
	 */
	private void deploy() {
		Bundle bundle = new Bundle();
		String phone = AwsStatusManager.getInstance().get(
				"loginName", "");
		String pas = pasEdit.getText().toString();

		SmarkDeployBean deployBean = new SmarkDeployBean();
		deployBean.deployType = 1;
		deployBean.robotJid = robotJid;
		deployBean.userJid = TApplication.getUserJid();
		deployBean.wifiType = wifiType;
		deployBean.ssid = ssid;
		deployBean.pas = pas;
		deployBean.bssid = bssid;

		// Smart robots get a PostBodyHelper body built from ssid, password (empty for open
		// networks), robot JID and user JID; other robots get DeployUtil's body built from place,
		// phone, ssid, type and the raw password.
		if (RobotUtil.isSmartRobot(robotJid)) {
			deployBean.postBody = (PostBodyHelper.instance.build(ssid,
					WifiType.NONE == wifiType ? "" : pas, robotJid,
					TApplication.getUserJid()));
		} else {
			deployBean.postBody = DeployUtil.buildPostBody(place, phone, ssid,
					wifiType, pas);
		}
		bundle.putParcelable("intent_bean", deployBean);

		// robotVersion may still be null here for robots that skipped the lookup; isOverVersion
		// chooses between the QR screen and the simple begin screen.
		if (RobotUtil.isOverVersion(robotJid, robotVersion)) {
			ActivityNavigator.start(thisActivity, DeployOverActivity.class,
					bundle);
		} else {
			ActivityNavigator.start(thisActivity,
					DeploySimpleBeginActivity.class, bundle);
		}
		// Saved after navigation is started; an open network is stored with an empty password,
		// whatever is typed in the field.
		RobotUtil.saveWifi(ssid, WifiType.NONE == wifiType ? "" : pas);
		TaskDispatcher.getInstance().execute(new DeployLoadRunnable(this));
	}

	private void sendDeployPacket(String paramString) {
		// The user check is skipped when there is no XMPP connection or when the full phone equals
		// the current user's JID; both cases continue directly to checkVersion.
		if(null==xmppConnection||TApplication.getUserJid().equals(paramString)) {
			checkVersion();
			return;
		}

		// The loading dialog opened here is dismissed in the 2008 event handler.
		LoadingDialog.show(thisActivity, getString(R.string.process_hand),
				true);
		xmppConnection.sendPacketWithCallback(
				XmppPacketFactory.buildUserCheck(paramString),
				new DeployRetryCallback(this));
	}

	// ********************** 监听
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Fires after each change to either edit field, including programmatic changes made by
		// fillWifi or setText.
		okButton.setEnabled(isInputValid());
	}

	@Override
	public void onXmppConnected() {
		// Pre-fetches the version once per activity for C1 robots with a plain sendPacket; the
		// reply only fills the cache, because waitingVersion is still false.
		if (firstCheck
				&& RobotUtil.isRobotModel(robotJid, RobotModel.ROBOT_HXS_C1)) {
			firstCheck = false;
			xmppConnection.sendPacket(XmppPacketFactory.buildVersionRequest(robotJid));
		}
	}

	@Override
	public void onXmppDisconnected() {
	}

	private void showGpsDialog() {
		new ConfirmDialog2(thisActivity)
				.setNegativeButton(getResources().getString(R.string.commLogin_txt_cancel),
						new DeployClickListener(this))
				.setPositiveButton(getResources().getString(R.string.dialog_open),
						new OpenGpsClickListener(this))
				.setMessage(R.string.hint_open_gps).show();
	}

	/**
	 * Event 2020 brings a newly chosen network in its bundle; event 2008 carries a
	 * RobotVersionBean.
	 */
	public void onEventMainThread(EventBean event) {
		if (2020 == event.getWhat()) {
			ssid = event.getBundle().getString("intent_str");
			bssid = event.getBundle().getString("intent_bssid");
			wifiType = (WifiType) event.getBundle().getSerializable("intent_type");

			wifiView.setText(ssid);

			if (WifiType.NONE == wifiType) {
				pasLayout.setVisibility(View.GONE);
			} else {
				pasLayout.setVisibility(View.VISIBLE);
			}
			// 填充 wifi密码
			RobotUtil.fillWifi(ssid, wifiType, pasEdit);
			okButton.setEnabled(isInputValid());
		} else if (2008 == event.getWhat()) {
			LoadingDialog.dismiss();
			RobotVersionBean robot = (RobotVersionBean) event.getObj();
			pageTitle = robot.getRobotAccount();
			// The robot account and version are stored in pageTitle and subTitle so that a later
			// checkVersion can reuse them for the same JID.
			robotVersion = subTitle = robot.getRobotVersion();
			// deploy runs only if checkVersion asked for the version, so the pre-fetch from
			// onXmppConnected never opens the next screen.
			if (waitingVersion)
				deploy();
		}
	}
}
