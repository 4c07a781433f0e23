/*
 * Opens BarcodeWriteActivity from the barcode start screen through ActivityNavigator; this
 * listener does not finish the current screen itself.
 */
package com.soltavan.roundball.activity.deploy;

import android.view.View;

import app.core.base.util.ActivityNavigator;

class BarcodeWriteClickListener implements View.OnClickListener {
    final BarcodeActivity activity;

    BarcodeWriteClickListener(BarcodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ActivityNavigator.start(activity.thisActivity, BarcodeWriteActivity.class);
    }
}
