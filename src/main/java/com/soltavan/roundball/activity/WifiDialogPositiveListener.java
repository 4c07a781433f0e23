/*
 * Positive button of the dialog shown for handler message 1; it acts exactly like the negative
 * one, dismissing and sending message 0.
 */
package com.soltavan.roundball.activity;

import android.view.View;

class WifiDialogPositiveListener implements View.OnClickListener {

    private final WifiConfigHandler outer;

    WifiDialogPositiveListener(WifiConfigHandler handler) {
        outer = handler;
    }

    @Override
    public void onClick(View view) {
        outer.activity.wifiHelper.dismiss();
        outer.activity.handler.sendEmptyMessage(0);
    }
}
