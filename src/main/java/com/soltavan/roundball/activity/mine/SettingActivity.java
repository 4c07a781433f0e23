/*
 * Settings hub with rows for notifications, history, version check, feedback, about and logout,
 * all sent to one onClick. Clearing history passes through a confirmation ListDialog, a loading
 * dialog and ClearHistoryTask. The outcome arrives as EventBean 2015 on the main thread, which
 * closes the loading dialog, shows a toast and sends a packet over XMPP. Logout wipes stored
 * configuration and the saved password, then posts EventBean 2003.
 */
package com.soltavan.roundball.activity.mine;

import android.content.Intent;
import android.view.View;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.BaseActivity;
import com.soltavan.roundball.configs.TApplication;
import com.soltavan.roundball.model.EventBean;
import com.soltavan.roundball.view.BottomToastView;
import com.soltavan.roundball.view.dialog.ListDialog;
import com.soltavan.roundball.xmpp.packet.XmppPacketFactory;

import core.app.base.config.cloud.AppConfigManager;
import app.task.TaskRunner;
import app.core.base.util.ActivityNavigator;
import app.util.AwsStatusManager;
import app.core.base.util.LoadingDialog;
import lib.common.base.util.ToastUtils;
import app.common.core.util.VersionUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 功能设置页
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Created on first use and reused for later history taps.
	 */
	private ListDialog historyDialog;
	private View versionView;
	BottomToastView toastView;

	@Override
	protected void initViews() {
		toastView = (BottomToastView) findViewById(R.id.setting_toast_view);
	}
	
	@Override
	protected void bindListeners() {
		findViewById(R.id.setting_rl_comment).setOnClickListener(this);
		findViewById(R.id.setting_rl_notify).setOnClickListener(this);
		findViewById(R.id.setting_rl_history).setOnClickListener(this);
		findViewById(R.id.setting_rl_check).setOnClickListener(this);
		findViewById(R.id.setting_rl_idea).setOnClickListener(this);
		findViewById(R.id.setting_rl_help).setOnClickListener(this);
		findViewById(R.id.setting_rl_about).setOnClickListener(this);
		findViewById(R.id.setting_view_logout).setOnClickListener(this);
		// Looked up here and shown in onResume when a newer version is known.
		versionView = findViewById(R.id.setting_view_version);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.a_setting;
	}

	@Override
	protected void setupContent() {
		titleView.setTitle(R.string.title_setting);
		titleView.setBackBtn(getString(R.string.back));
	}

	/**
	 * Enabling the event bus is what lets onEventMainThread receive the 2015 result of clearing
	 * history.
	 */
	@Override
	protected boolean usesEventBus() {
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1000 is the request code used when starting IdeaSubmitActivity below, so only a
		// successful feedback submission shows the icon toast.
		if (1000 == requestCode) {
			if (RESULT_OK == resultCode) {
				ToastUtils.showWithIcon(thisActivity, R.string.idea_submit_yes, R.drawable.img_idea_yes);
			}
		}
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()) {
			// 注销
			case R.id.setting_view_logout:
				logout2();
				break;
			case R.id.setting_rl_check:
				ActivityNavigator.start(thisActivity, CheckVersionActivity.class);
				break;
			case R.id.setting_rl_history:
				if (historyDialog == null)
					historyDialog = new ListDialog(thisActivity, getString(R.string.dialog_title_history), this);
				historyDialog.show();
				break;
			case R.id.setting_rl_idea:
				ActivityNavigator.startForResult(thisActivity, IdeaSubmitActivity.class, 1000);
				break;
			case R.id.setting_rl_comment:
				break;
			case R.id.commDel_txt_select2:// 确认删除
				// The loading dialog stays up until the 2015 event closes it in onEventMainThread.
				LoadingDialog.show(thisActivity, R.string.process_hand, true);
				historyDialog.dismiss();
				clearCache();
				break;
			case R.id.setting_rl_notify:
				ActivityNavigator.start(thisActivity, NotifyActivity.class);
				break;
			case R.id.setting_rl_help:
				break;
			case R.id.setting_rl_about:
				ActivityNavigator.start(thisActivity, AboutActivity.class);
				break;
		}
	}

	public void onEventMainThread(EventBean bean) {
		if (2015 == bean.getWhat()) {
			LoadingDialog.dismiss();
			// A result object whose text is "1" counts as success; anything else shows the failure
			// toast.
			if ("1".equals(bean.getObj().toString())) {
				ToastUtils.show(thisActivity,R.string.toast_delete_success);
			} else {
				ToastUtils.show(thisActivity,R.string.toast_delete_failed);
			}
			if (xmppConnection != null) {
				// The packet is sent only while a connection exists.
				xmppConnection.sendPacket(XmppPacketFactory.createPacket(1, 100, -1));
			}
		}
	}

	private void clearCache() {
		TaskRunner.execute(new ClearHistoryTask(this));
	}

	/**
	 * Clears stored config and the saved password before closing, then posts event 2003 for
	 * whichever receivers handle logout.
	 */
	private void logout2() {
		AppConfigManager configManager = AppConfigManager.getInstance();
		if (configManager != null) {
			configManager.reset();
		}
		AwsStatusManager.getInstance().putString("password", "");
		closeActivity();
		EventBus.getDefault().post(new EventBean(2003));
	}

	@Override
	public void onXmppConnected() {
		
	}

	@Override
	public void onXmppDisconnected() {
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The version badge appears only when the server's latest version code is above the
		// installed one. For example, 12 against an installed 11 shows it.
		if (TApplication.getAppVersion() != null
				&& TApplication.getAppVersion().getLatestVersion() > VersionUtils.getVersionCode(thisActivity))
			versionView.setVisibility(View.VISIBLE);
	}

	void uploadList(ArrayList<String> list) {
		TaskRunner.execute(new UploadListTask(this, list));
	}

}
