/*
 * Handles robot setup without Wi-Fi: the user enters a phone number, picks a place, and is sent to
 * DeployOverActivity or DeploySimpleBeginActivity with a SmarkDeployBean of type 3. OK validates
 * the typed phone, sends a user-check packet unless there is no connection or the number is the
 * current user's own JID, and checkVersion then makes sure a ROBOT_HXS_C1 robot has a known
 * version before deploy runs. The version may arrive in the "intent_str3" extra, from the cached
 * pageTitle/subTitle pair, or from a reply delivered as event 2008, which calls deploy only while
 * waitingVersion is set. onDestroy clears the static CloseActivity.closeRequested flag.
 */
package com.soltavan.roundball.activity.deploy;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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
import lib.common.base.event.EventBus2;
import app.core.base.util.ActivityNavigator;
import lib.common.base.util.AppUtils;
import app.util.AwsStatusManager;
import app.core.base.util.DeployUtil;
import app.core.base.util.LoadingDialog;
import app.core.base.util.PostBodyHelper;
import app.core.base.util.RobotUtil;
import lib.common.base.util.ToastUtils;

/**
 * 机器人添加
 * */
public class DeployAdminActivity extends CloseActivity implements
		View.OnClickListener, TextWatcher {

	/**
	 * Holds the robot JID from the "intent_str" extra; it drives the model checks, the version
	 * request and the deploy bean.
	 */
	private String robotJid;
	private PlaceBean place;
	private TextView placeNameView, placeNumView;
	private EditText phoneEdit;
	private Button okButton;

	//机器人 版本
	private String robotVersion=null;
	//是否是 第一次 检查 机器人版本
	private boolean firstCheck=true;
	//是否在 等待 获得 机器人 版本
	private boolean waitingVersion=false;
	
	@Override
	protected int getLayoutId() {
		return R.layout.a_deploy_admin;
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
		okButton = (Button) findViewById(R.id.deploy_btn_ok);
	}

	@Override
	protected void setupContent() {
		if (null == getIntent() || null == getIntent().getExtras()) {
			closeActivity();
			return;
		}
		robotJid = getIntent().getExtras().getString("intent_str");
		// The version may be absent or empty; both are treated as unknown by the TextUtils.isEmpty
		// checks below.
		robotVersion = getIntent().getExtras().getString("intent_str3");

		titleView.setTitle(R.string.title_deploy);
		titleView.setBackBtn(R.string.back);

		place = AppUtils.getCurrentPlace(thisActivity);
		placeNameView.setText(place.getPlace_name());
		placeNumView.setText(place.getPlace_num());

		phoneEdit.setText(AwsStatusManager.getInstance().get(
				"loginName", ""));
		
		// Puts the cursor after the prefilled login name so the user can edit from its end.
		phoneEdit.setSelection(phoneEdit.getText().toString().length());

		okButton.setEnabled(isInputValid());
		
		subscribeEvents();
	}

	private void subscribeEvents() {
		EventBus2 bus2 = EventBus2.getDefault();
		bus2.register();
		// Listener id 55 is bound to a DeployAdminUserCheckHandler that holds this activity.
		bus2.addListener(55, this, new DeployAdminUserCheckHandler(this));
	}

	@Override
	protected void bindListeners() {
		findViewById(R.id.deploy_rl_choose_place).setOnClickListener(this);
		findViewById(R.id.deploy_btn_ok).setOnClickListener(this);

		phoneEdit.addTextChangedListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.deploy_rl_choose_place:// 切换
			//显示选择 国家/地区 页面
			Bundle bundle = new Bundle();
			bundle.putInt("intent_type", 0);
			ActivityNavigator.startForResult(thisActivity,
					SelectPlaceActivity.class, bundle,
					1000);
			break;
		case R.id.deploy_btn_ok:
			onOkClicked();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any RESULT_OK with data is read as the PlaceBean sent back by SelectPlaceActivity
		// (request 1000); other results leave the place unchanged.
		if (resultCode == RESULT_OK && data != null) {// 有值
			place = data.getParcelableExtra("intent_bean");
			placeNameView.setText(place.getPlace_name());
			placeNumView.setText(place.getPlace_num());
		}
	}

	/**
	 * Unlike the Wi-Fi screen, the phone is taken from the edit field, so the user can set up the
	 * robot for another number.
	 */
	private void onOkClicked() {
		String phone = phoneEdit.getText().toString();
		if (AppUtils.checkPhone(phone, place.getPlace_num())) {// 验证手机号
			sendDeployPacket(					
					AppUtils.getFullPhone(phone, place));//发送
		} else {
			new ConfirmDialog2(thisActivity).setMessage(R.string.robot_proper_phone)
					.setOneButton().show();
		}
	}

	/**
	 * The only rule is a non-empty phone field; format is checked later by AppUtils.checkPhone
	 * when OK is pressed.
	 */
	private boolean isInputValid() {
		if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
			return false;
		}
		return true;
	}

	//检查机器人版本
	final void checkVersion(){
		// An empty string from the intent counts as unknown, so a C1 robot with "" still triggers
		// a lookup.
		if (TextUtils.isEmpty(robotVersion)
				&& RobotUtil.isRobotModel(robotJid, RobotModel.ROBOT_HXS_C1)) {
			if (pageTitle != null && pageTitle.equals(robotJid)) {
				robotVersion = subTitle;
				deploy();
			} else {
				if(null==xmppConnection) {
					ToastUtils.show(thisActivity,R.string.toast_network_not_good);
					return;
				}
				// Set before sending so that the 2008 event handler continues into deploy when the
				// reply arrives.
				waitingVersion=true;
				xmppConnection.sendPacketWithCallback(
						XmppPacketFactory.buildVersionRequest(robotJid),
						new DeployAdminToastCallback(this));
			}
		} else {
			deploy();
		}
	}
	
	//跳转 配网 界面
	final void deploy(){
		Bundle bundle = new Bundle();
		String phone = phoneEdit.getText().toString();

		SmarkDeployBean deployBean = new SmarkDeployBean();
		deployBean.deployType = 3;
		deployBean.robotJid = robotJid;
		// The user JID is the full phone built from the place, not the logged-in account; the
		// non-smart body gets null for ssid, type and password because no network is involved.
		deployBean.userJid = AppUtils.getFullPhone(phone, place);
		if (RobotUtil.isSmartRobot(robotJid)) {
			deployBean.postBody = (PostBodyHelper.instance.build(robotJid,
					AppUtils.getFullPhone(phone, place)));
		} else {
			deployBean.postBody = (DeployUtil.buildPostBody(place, phone, null,
					null, null));
		}
		bundle.putParcelable("intent_bean", deployBean);

		// An empty or null version is passed on to isOverVersion to choose between the QR screen
		// and the simple begin screen.
		if (RobotUtil.isOverVersion(robotJid, robotVersion)) {
			ActivityNavigator.start(thisActivity, DeployOverActivity.class,
					bundle);
		} else {
			ActivityNavigator.start(thisActivity,
					DeploySimpleBeginActivity.class, bundle);
		}
	}

	private void sendDeployPacket(String paramString) {
		// Skips the user check when offline or when the target number is the current user's own
		// JID, going straight to checkVersion.
		if(null==xmppConnection|| TApplication.getUserJid().equals(paramString)) {
			checkVersion();
			return;
		}
		LoadingDialog.show(thisActivity, getString(R.string.process_hand),
				true);
		xmppConnection.sendPacketWithCallback(
				XmppPacketFactory.buildUserCheck(paramString),
				new DeployAdminRetryCallback(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets the static flag after the base class has finished its own teardown.
		CloseActivity.closeRequested=false;
	}

	// ********************* listeners
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		okButton.setEnabled(isInputValid());
	}

	@Override
	public void onXmppConnected() {
		// firstCheck is cleared only when a request is actually sent, so a version already known
		// from the intent never triggers a pre-fetch.
		if(firstCheck){
			if (RobotUtil.isRobotModel(robotJid, RobotModel.ROBOT_HXS_C1)) {
				if(TextUtils.isEmpty(robotVersion)){
					firstCheck=false;
					xmppConnection.sendPacket(XmppPacketFactory.buildVersionRequest(robotJid));
				}
			}
		}
	}

	@Override
	public void onXmppDisconnected() {
	}

	public void onEventMainThread(EventBean event) {
		// Stores the account and version for reuse by checkVersion; deploy runs only if
		// checkVersion is waiting, and a pre-fetch only fills the cache.
		if (2008 == event.getWhat()) {
			LoadingDialog.dismiss();
			RobotVersionBean robot = (RobotVersionBean) event.getObj();
			//robot版本
			pageTitle = robot.getRobotAccount();
			robotVersion = subTitle=robot.getRobotVersion();
			if (waitingVersion)
				deploy();
		}
	}
}
