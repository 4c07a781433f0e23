/*
 * Negative button of the dialog shown for handler message 1; it dismisses the dialog, then sends
 * message 0, which leads to a login screen.
 */
package com.soltavan.roundball.activity;

import android.view.View;

class WifiDialogNegativeListener implements View.OnClickListener {

    private final WifiConfigHandler outer;

    WifiDialogNegativeListener(WifiConfigHandler handler) {
        outer = handler;
    }

    @Override
    public void onClick(View view) {
        outer.activity.wifiHelper.dismiss();
        outer.activity.handler.sendEmptyMessage(0);
    }
}
