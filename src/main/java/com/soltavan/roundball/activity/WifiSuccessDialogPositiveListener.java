/*
 * Positive button of the dialog shown on a followed wifi_cfg_ok link; like the negative one, it
 * dismisses and sends handler message 0.
 */
package com.soltavan.roundball.activity;

import android.view.View;

class WifiSuccessDialogPositiveListener  implements View.OnClickListener {

    private final WifiConfigWebViewClient outer;

    WifiSuccessDialogPositiveListener(WifiConfigWebViewClient client) {
        outer = client;
    }

    @Override
    public void onClick(View view) {
        outer.activity.wifiHelper.dismiss();
        outer.activity.handler.sendEmptyMessage(0);
    }
}
