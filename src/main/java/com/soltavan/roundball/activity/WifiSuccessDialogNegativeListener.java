/*
 * Negative button of the dialog WifiConfigWebViewClient shows when a wifi_cfg_ok link is followed;
 * it dismisses the dialog and sends handler message 0.
 */
package com.soltavan.roundball.activity;

import android.view.View;

class WifiSuccessDialogNegativeListener implements View.OnClickListener {

    private final WifiConfigWebViewClient outer;

    WifiSuccessDialogNegativeListener(WifiConfigWebViewClient client) {
        outer = client;
    }

    @Override
    public void onClick(View view) {
        outer.activity.wifiHelper.dismiss();
        outer.activity.handler.sendEmptyMessage(0);
    }
}
