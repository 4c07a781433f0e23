/*
 * Opens BarcodeWriteActivity from the scan screen; this listener does not finish the scan screen
 * itself.
 */
package com.soltavan.roundball.activity.deploy;

import android.view.View;

import app.core.base.util.ActivityNavigator;

class BarcodeScan2WriteListener implements View.OnClickListener {
    final BarcodeScan2Activity activity;

    BarcodeScan2WriteListener(BarcodeScan2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ActivityNavigator.start(activity.thisActivity, BarcodeWriteActivity.class);
    }
}
