/*
 * The which argument is ignored, so any button click routed to this listener closes the scan
 * screen through closeActivity().
 */
package com.soltavan.roundball.activity.deploy;

import android.content.DialogInterface;

/**
 * OK on the "camera unavailable" dialog closes the scan screen.
 */
class BarcodeScan2DialogListener implements DialogInterface.OnClickListener {
    final BarcodeScan2Activity activity;

    BarcodeScan2DialogListener(BarcodeScan2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.closeActivity();
    }
}
