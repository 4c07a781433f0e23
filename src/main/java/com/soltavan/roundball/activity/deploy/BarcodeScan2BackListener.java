/*
 * Back button on the scan screen: dialogs are dismissed before the activity closes, so none is
 * left tied to a finishing window.
 */
package com.soltavan.roundball.activity.deploy;

import android.view.View;

class BarcodeScan2BackListener implements View.OnClickListener {
    final BarcodeScan2Activity activity;

    BarcodeScan2BackListener(BarcodeScan2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissDialogs();
        activity.closeActivity();
    }
}
