package com.soltavan.roundball.activity;

import android.view.View;

class WifiBackClickListener implements View.OnClickListener {

    private final WifiConfigActivity activity;

    WifiBackClickListener(WifiConfigActivity wifiConfigActivity) {
        activity = wifiConfigActivity;
    }

    @Override
    public void onClick(View view) {
        // Back first walks the WebView history. Only with no history left does it close the
        // screen.
        if (activity.webView.canGoBack()) {
            activity.webView.goBack();
        } else {
            activity.finish();
        }
    }
}
