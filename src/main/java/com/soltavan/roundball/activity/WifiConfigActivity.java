/*
 * Shows the robot's local wifi setup page in a WebView. onCreate first broadcasts the finish
 * action, which closes every BaseActivity that registered it. It then sets up the title bar,
 * clears the WebView caches, enables JavaScript, loads a URL built from the place number, login
 * name and language, and finally stops XmppService. The back key steps back through web history
 * before leaving. Helper classes handle title changes, page events and handler messages.
 */
package com.soltavan.roundball.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.configs.TApplication;
import com.soltavan.roundball.model.PlaceBean;
import com.soltavan.roundball.service.XmppService;
import com.soltavan.roundball.view.TitleView;
import com.soltavan.roundball.view.dialog.WifiConfigHelper;

import lib.common.base.util.AppUtils;
import app.util.AwsStatusManager;
import app.core.base.util.RobotUtil;
import app.robot.core.util.StatusBarHelper;
import app.robot.core.util.StatusBarUtils;
import app.common.core.util.http.HttpHelper;

public class WifiConfigActivity extends Activity {

	TitleView titleView;
	WebView webView;
	Handler handler;
	WifiConfigHelper wifiHelper;
	// 机器人本地IP局域网网址
	private static final String HOME_URL = "http://192.168.99.1/index.html?admin=%s&lan=%s";

	private final int defaultMode = 0;

	private final int alternateMode = 1;
	// 为true时,页面标题不再随页面变化
	boolean titleLocked = false;
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Sent before the layout is built, so BaseActivity screens below close while this one
		// opens.
		sendBroadcast(new Intent("com_soltavan_dealdig_act_finish"));

		// messageCallback is a field initializer, so it is already set before onCreate runs.
		handler = new Handler(messageCallback);
		// 设置布局
		setContentView(R.layout.web_view_layout);
		webView = (WebView)findViewById(R.id.web_view);
		titleView = (TitleView)findViewById(R.id.view_title);

		// 修改状态栏颜色
		StatusBarHelper statusBar = StatusBarUtils.setColor(this, R.color.colorPrimaryDarkWhite);
		// 返回按钮事件
		titleView.setLeftBtn(new WifiBackClickListener(this));
		// 默认隐藏返回按钮
		titleView.setLeftBtnVisibility(View.GONE);
		// 设置标题栏背景色
		titleView.setTitleBackground(R.color.colorPrimaryWhite, false);
		// 清除缓存
		webView.clearHistory();
		webView.clearFormData();
		webView.clearCache(true);

		WebSettings webSettings = webView.getSettings();
		// Together with clearCache above, this makes every load fetch fresh pages from the device.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setDomStorageEnabled(false);
		// 启用JavaScript
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);

		PlaceBean placeBean = AppUtils.getPlaceBean(this);
		String userName = AwsStatusManager.getInstance().getString("loginName", "");
		// Example: place number "+12345" and name "bob" give "0012345-bob", because the "+"
		// becomes "00". HttpHelper.deviceUrl then wraps the formatted URL.
		String url = HttpHelper.deviceUrl(String.format(HOME_URL, placeBean.getPlace_num().replace("+", "00") + "-" + userName, RobotUtil.getLanguage()));
		// The client gets the same URL that is loaded below, along with the status bar helper.
		webView.setWebViewClient(new WifiConfigWebViewClient(this, url, statusBar));
		webView.setWebChromeClient(new WifiWebChromeClient(this));
		// 加载配置页面
		webView.loadUrl(url);

		// Services stop after the page load has started, and the application is marked
		// unconfigured.
		stopBackgroundServices();
	}

	// 网页可后退时返回上一页面
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the page has history, back goes one page back and consumes the key. Otherwise
		// default handling finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack(); // 返回上一页面
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Stops XmppService as BaseActivity.logout does, but without releasing the AWS clients.
	 */
	protected void stopBackgroundServices() {
		if (getApplication() instanceof TApplication) {
			((TApplication) getApplication()).setConfigured(false);
		}
		Intent serviceIntent = new Intent(this, XmppService.class);
		stopService(serviceIntent);
	}

	// 接收消息的回调函数
	private Handler.Callback messageCallback = new WifiConfigHandler(this);
}
