/*
 * Drives the Wi-Fi configuration WebView. A URL containing wifi_cfg_ok marks setup as done. At
 * page start, such a URL sets titleLocked and sends handler message 1 once; a followed link to one
 * shows a WifiConfigHelper dialog whose buttons send message 0. Other links load in the same
 * WebView, and each page start recolors the status and title bars by whether the page is the start
 * URL.
 */
package com.soltavan.roundball.activity;

import android.graphics.Bitmap;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.view.dialog.WifiConfigHelper;

import app.robot.core.util.StatusBarHelper;

class WifiConfigWebViewClient extends WebViewClient {

    final WifiConfigActivity activity;

    private final String url;

    private final StatusBarHelper webViewHelper;

    WifiConfigWebViewClient(WifiConfigActivity wifiConfigActivity, String startUrl, StatusBarHelper statusBarHelper) {
        activity = wifiConfigActivity;
        url = startUrl;
        webViewHelper = statusBarHelper;
    }

    @Override
    public void onPageStarted(WebView webView, String pageUrl, Bitmap bitmap) {
        // titleLocked lets the completion message fire at most once; once it is set,
        // super.onPageStarted is skipped for every later page.
        if (pageUrl.contains("wifi_cfg_ok") && !activity.titleLocked) {
            activity.titleLocked = true;
            activity.handler.sendEmptyMessage(1);
        } else if (!activity.titleLocked) {
            super.onPageStarted(webView, pageUrl, bitmap);
        }
        // The start URL hides the back button (8 is View.GONE) and uses the light colors; any
        // other page shows it (0 is View.VISIBLE).
        if (pageUrl.equals(url)) {
            webViewHelper.setStatusBarColor(R.color.colorPrimaryDarkWhite);
            activity.titleView.setLeftBtnVisibility(8);
            activity.titleView.setTitleBarColor(R.color.colorPrimaryWhite, false);
        } else {
            webViewHelper.setStatusBarColor(R.color.colorPrimaryDark);
            activity.titleView.setLeftBtnVisibility(0);
            activity.titleView.setTitleBarColor(R.color.colorPrimary, true);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Any load error steps back one page in the WebView history.
        activity.webView.goBack();
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        if (!url.contains("wifi_cfg_ok")) {
            return super.shouldInterceptRequest(webView, url);
        }
        return null;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if (url.contains("wifi_cfg_ok")) {
            activity.wifiHelper = new WifiConfigHelper(activity);
            activity.wifiHelper.setOnPositiveClickListener(new WifiSuccessDialogPositiveListener(this));
            activity.wifiHelper.setOnNegativeClickListener(new WifiSuccessDialogNegativeListener(this));
            activity.wifiHelper.show();
        } else {
            webView.loadUrl(url);
        }
        // Returning true keeps the WebView from navigating on its own; pages load only through the
        // explicit loadUrl call.
        return true;
    }
}
