/*
 * Click handler for the scan screen that starts BarcodeWriteActivity from the scan activity's
 * context, with no extras.
 */
package com.soltavan.roundball.activity.deploy;

import android.view.View;

import app.core.base.util.ActivityNavigator;

class ScanWriteClickListener implements View.OnClickListener {//跳转到手动输入页面

    final BarcodeScan3Activity scanActivity;

    ScanWriteClickListener(BarcodeScan3Activity activity) {
        scanActivity = activity;
    }

    @Override
    public void onClick(View v) {
        ActivityNavigator.start(scanActivity.thisActivity, BarcodeWriteActivity.class);
    }
}
