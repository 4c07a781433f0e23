/*
 * Welcome screen shown before the splash. setupContent makes the status bar transparent, pads the
 * content for the right and bottom insets, and adds status-bar space to the title. It then sends
 * message 0 to WelcomeHandler after 2000 ms. openSplash starts SplashActivity and finishes this
 * screen.
 */
package com.soltavan.roundball.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.view.TitleView;

import app.robot.core.util.StatusBarHelper;

/**
 * 欢迎页面
 */

public class WelcomeActivity extends BaseActivity {

	/**
	 * Built from this activity when the instance is created, so it exists before setupContent
	 * schedules the message.
	 */
	private Handler delayHandler = new WelcomeHandler(this);

	@Override
	protected int getLayoutId() {
		return R.layout.activity_welcome;
	}

	@Override
	protected void initViews() {
		titleView = (TitleView) findViewById(R.id.view_title);
	}

	@Override
	protected void setupContent() {
		// 沉浸式状态栏
		StatusBarHelper.WindowInsets i = statusBar.getConfig();
		statusBar.setTintResource(R.color.colorPrimaryDarkTrans);
		statusBar.setTintEnabled(false);
		View view = findViewById(android.R.id.content);
		if (view != null) {
			view.setPadding(0, 0, i.getInsetRight(), i.getInsetBottom());
		}
		titleView.addStatusBarSpace(i.getStatusBarHeight(), R.color.colorPrimaryTrans);
		titleView.setTitleBackground(R.color.colorPrimaryTrans, false);
		// 启动跳转
		delayHandler.sendEmptyMessageDelayed(0, 2000);
	}

	@Override
	protected void bindListeners() {

	}

	@Override
	public void onXmppConnected() {

	}

	@Override
	public void onXmppDisconnected() {

	}

	/**
	 * 跳转到启动页
	 */
	public void openSplash() {
		startActivity(new Intent(WelcomeActivity.this, SplashActivity.class));
		// Finishing after starting the splash removes the welcome screen from the back stack.
		finish();
	}
}
