/*
 * Loads one of the fixed WebPage addresses in a WebView, chosen by ordinal in the "intent_type"
 * extra. The current language is added to the address as a query parameter. A ProgressChromeClient
 * drives the progress bar. When "intent_boolean" is true, agree/disagree buttons appear and
 * agreeing returns result code 8120 to the caller.
 */
package com.soltavan.roundball.activity.mine;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.BaseActivity;
import com.soltavan.roundball.configs.TApplication;

/**
 * Web显示页面
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebViewActivity extends BaseActivity implements View.OnClickListener {

	private WebView webView;
	private ProgressBar progressBar;
	private WebPage webPage;

	@Override
	protected void initViews() {
		webView = (WebView) findViewById(R.id.web_view);
		progressBar = (ProgressBar) findViewById(R.id.webview_prb);
		findViewById(R.id.not_agree_protocol).setOnClickListener(this);
		findViewById(R.id.agree_protocol).setOnClickListener(this);
	}

	@Override
	protected void bindListeners() {

	}

	@Override
	protected int getLayoutId() {
		return R.layout.a_web_view;
	}

	@Override
	protected void setupContent() {
		// Lifecycle flags go to BaseActivity before the early return, so they are set even when
		// there are no extras.
		setLifecycleFlags(false, false);
		if (getIntent() == null || getIntent().getExtras() == null) {
			return;
		}
		// The agree/disagree row is shown only when the caller asks for it; otherwise it keeps its
		// layout visibility.
		if (getIntent().getExtras().getBoolean("intent_boolean", false)) {
			findViewById(R.id.select_agree_view).setVisibility(View.VISIBLE);
		}
		// The page is chosen by enum ordinal. For example, 2 selects WEB_HELP, and a missing key
		// reads as 0 and selects WEB_EXPLAIN.
		webPage = WebPage.values()[getIntent().getExtras().getInt("intent_type")];
		titleView.setTitle(webPage.getTitleRes());
		titleView.setBackBtn(R.string.back);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// On API 23 and above, links are loaded into this same WebView and true is
				// returned. Below that, false leaves the WebView to load the link itself.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					view.loadUrl(url);
				}
				return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
			}
		});
		webView.setWebChromeClient(new ProgressChromeClient(progressBar));
		webView.loadUrl(webPage.getUrlWithLanguage());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.not_agree_protocol://不同意
				finish();
				break;
			case R.id.agree_protocol://同意
				// Agreement is reported with the custom result code 8120 rather than RESULT_OK.
				setResult(8120);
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

	public class ProgressChromeClient extends WebChromeClient {

		private ProgressBar progressBar;

		public ProgressChromeClient(ProgressBar progressBar) {
			this.progressBar = progressBar;
		}

		@Override
		public void onCloseWindow(WebView window) {
			super.onCloseWindow(window);
		}

		@Override
		public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
			return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// The bar is hidden once loading reaches 100 and shown for any value below it.
			if (newProgress == 100) {
				progressBar.setVisibility(View.GONE);
			} else {
				progressBar.setVisibility(View.VISIBLE);
			}
			progressBar.setProgress(newProgress);
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedIcon(WebView view, Bitmap icon) {
			super.onReceivedIcon(view, icon);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}

		@Override
		public void onRequestFocus(WebView view) {
			super.onRequestFocus(view);
		}

	}

	/**
	 * Each page pairs a title resource with a base address; ordinal order matters because callers
	 * pass the ordinal.
	 */
	public enum WebPage {

		WEB_EXPLAIN(R.string.title_web_explain, "http://www.company.example/product.html"),
		WEB_BUY(R.string.title_web_buy, "http://www.company.example/h5/shop.html?platform=jd"),
		WEB_HELP(R.string.title_web_help, "http://www.company.example/question/index.html"),
		WEB_OFFICIAL(R.string.title_web_official, "http://www.company.example/"),
		WEB_WECHAT(R.string.title_web_wechat, "https://www.baidu.com/"),
		WEB_PROTOCOL(R.string.title_web_service_protocol, "http://www.company.example/law.html"),
		WEB_WEIBO(R.string.title_web_weibo, "http://weibo.com/1234567890");

		private int titleRes;
		private String url;

		WebPage(int titleRes, String url) {
			this.titleRes = titleRes;
			this.url = url;
		}

		/**
		 * Gives a value only for WEB_EXPLAIN, adding lan=cn for the "zh-Hans" and "zhTW" language
		 * resources and lan=en for any other. Every other page gets null.
		 */
		public String getLocalizedUrl() {
			if (this == WEB_EXPLAIN) {
				String lan = TApplication.getStringResource(R.string.language);
				if (lan.equals("zh-Hans") || lan.equals("zhTW")) {
					lan = "cn";
				} else {
					lan = "en";
				}
				return url + "?lan=" + lan;
			}
			return null;
		}

		public int getTitleRes() {
			return titleRes;
		}

		/**
		 * Picks the separator from the existing address. WEB_BUY already has a query, so it gets
		 * "&lan=" plus the language resource, while the others get "?lan=".
		 */
		public String getUrlWithLanguage() {
			if (url.contains("?")) {
				return url + "&lan=" + TApplication.getStringResource(R.string.language);
			} else {
				return url + "?lan=" + TApplication.getStringResource(R.string.language);
			}
		}

	}

}
