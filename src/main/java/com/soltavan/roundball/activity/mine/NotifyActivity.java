/*
 * Settings screen with three switches for accepting notifications, sound and vibration. Each
 * switch starts from a static flag on IntentKeys and reports changes to its own listener class,
 * which receives this activity.
 */
package com.soltavan.roundball.activity.mine;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.BaseActivity;
import com.soltavan.roundball.configs.IntentKeys;
import com.soltavan.roundball.view.QwSwitchBtn;

public class NotifyActivity extends BaseActivity {

	private QwSwitchBtn acceptSwitch;
	private QwSwitchBtn soundSwitch;
	private QwSwitchBtn vibrateSwitch;

	@Override
	protected void initViews() {
		acceptSwitch = (QwSwitchBtn) findViewById(R.id.notify_btn_accept);
		soundSwitch = (QwSwitchBtn) findViewById(R.id.notify_btn_sound);
		vibrateSwitch = (QwSwitchBtn) findViewById(R.id.notify_btn_vibrate);
	}

	@Override
	protected void bindListeners() {
		acceptSwitch.setOnCheckedChangeListener(new AcceptCheckedListener(this));
		soundSwitch.setOnCheckedChangeListener(new SoundCheckedListener(this));
		vibrateSwitch.setOnCheckedChangeListener(new VibrateCheckedListener(this));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.a_notify;
	}

	@Override
	protected void setupContent() {
		titleView.setBackBtn(getString(R.string.back));
		titleView.setTitle(R.string.title_notify);
		// Initial switch states are read from static flags, so they match whatever the listeners
		// last stored there.
		acceptSwitch.setChecked(IntentKeys.notifyAccept);
		soundSwitch.setChecked(IntentKeys.notifySound);
		vibrateSwitch.setChecked(IntentKeys.notifyVibrate);
	}

	@Override
	public void onXmppConnected() {
	}

	@Override
	public void onXmppDisconnected() {
		
	}

}
