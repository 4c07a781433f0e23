/*
 * Shows the service agreement in one of two modes, chosen by the boolean "intent_boolean" extra.
 * In view-only mode it records the current app version code and offers only a close button.
 * Otherwise it shows agree and disagree buttons, and the choice reaches the caller as the activity
 * result.
 */
package com.soltavan.roundball.activity.mine;

import android.app.Activity;
import android.view.View;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.BaseActivity;

import app.util.AwsStatusManager;
import app.common.core.util.VersionUtils;

public class ProtocolActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void initViews() {
		findViewById(R.id.not_agree_protocol).setOnClickListener(this);
		findViewById(R.id.agree_protocol).setOnClickListener(this);
	}

	@Override
	protected void bindListeners() {

	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_protocol;
	}

	@Override
	protected void setupContent() {
		// The flag defaults to false, so a caller that omits it gets the agree/disagree mode.
		boolean isOpenActivity = getIntent().getBooleanExtra("intent_boolean", false);
		titleView.setBarBackground(R.color.colorPrimaryTrans, false);
		titleView.setTitle(R.string.title_web_service_protocol);
		if (isOpenActivity) {
			// Stores the installed version code under "version_o" each time the agreement opens in
			// view-only mode.
			AwsStatusManager.getInstance().putInt("version_o", VersionUtils.getVersionCode(thisActivity));
			findViewById(R.id.select_agree_view).setVisibility(View.GONE);
			titleView.setLeftTextBtn(getString(R.string.close), new CloseProtocolListener(this));
		} else {
			findViewById(R.id.select_agree_view).setVisibility(View.VISIBLE);
			titleView.setLeftTextBtn(getString(R.string.cancel), new CancelProtocolListener(this));
		}
	}

	@Override
	public void onClick(View v) {
		// Disagree finishes without setting a result, so the caller sees the default canceled
		// result. Only agree returns RESULT_OK.
		switch (v.getId()) {
			case R.id.not_agree_protocol://不同意
				finish();
				break;
			case R.id.agree_protocol://同意
				setResult(Activity.RESULT_OK);
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	public void onXmppConnected() {

	}

	@Override
	public void onXmppDisconnected() {

	}
}
