/*
 * Only restarts the scan animation; unlike the restart and resume listeners, it leaves scanHandled
 * and any other open dialogs as they are.
 */
package com.soltavan.roundball.activity.deploy;

import android.view.View;

/**
 * OK on the "cannot read this code" dialog: the preview and scan line go on.
 */
class BarcodeScan2RetryListener implements View.OnClickListener {
    final BarcodeScan2Activity activity;

    BarcodeScan2RetryListener(BarcodeScan2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startScanAnimation();
    }
}
