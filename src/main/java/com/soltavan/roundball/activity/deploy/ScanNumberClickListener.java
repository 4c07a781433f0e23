/*
 * Leaves scanning for manual entry by starting BarcodeWriteActivity from the scan activity. The
 * scan activity is not finished here.
 */
package com.soltavan.roundball.activity.deploy;

import android.view.View;

import app.core.base.util.ActivityNavigator;

class ScanNumberClickListener implements View.OnClickListener {
    final BarcodeScanActivity activity;

    ScanNumberClickListener(BarcodeScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ActivityNavigator.start(activity.thisActivity, BarcodeWriteActivity.class);
    }
}
