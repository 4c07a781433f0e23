/*
 * Keeps WifiConfigActivity's title in step with the web page. A title that contains the device's
 * local address is blanked. Any other title is shown unless titleLocked is set.
 */
package com.soltavan.roundball.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

//页标题显示的回调控制类
class WifiWebChromeClient extends WebChromeClient {
    final WifiConfigActivity activity;

    WifiWebChromeClient(final WifiConfigActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);

        // 标题中包含本地局域网地址时,设置标题为空
        if (title.contains("192.168.99.1")) {
            // Blanking happens even while titleLocked is set.
            activity.titleView.setTitle("");
        } else {
            // 标题未锁定时才显示页面标题
            if (!activity.titleLocked) {
                activity.titleView.setTitle(title);
            }
        }
    }
}
