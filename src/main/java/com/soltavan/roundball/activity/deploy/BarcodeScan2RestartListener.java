/*
 * Returns the scan screen to live scanning in one click: it clears the handled flag, closes any
 * open dialogs, then restarts the scan animation on the same activity.
 */
package com.soltavan.roundball.activity.deploy;

import android.view.View;

class BarcodeScan2RestartListener implements View.OnClickListener {
    final BarcodeScan2Activity activity;

    BarcodeScan2RestartListener(BarcodeScan2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Scanning starts over, so a cloud-thing code is bound again when read again.
        activity.scanHandled = false;
        activity.dismissDialogs();
        activity.startScanAnimation();
    }
}
