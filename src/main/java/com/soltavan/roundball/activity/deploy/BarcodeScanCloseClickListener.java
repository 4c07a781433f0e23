/*
 * Handles the close button on the barcode scan screen: it dismisses the screen's dialogs, then
 * returns to the home activity with FLAG_ACTIVITY_CLEAR_TOP so the activities above it are
 * cleared.
 */
package com.soltavan.roundball.activity.deploy;

import android.content.Intent;
import android.view.View;

import com.soltavan.roundball.activity.CloseActivity;

class BarcodeScanCloseClickListener implements View.OnClickListener {

    final BarcodeScan3Activity activity;

    BarcodeScanCloseClickListener(BarcodeScan3Activity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.dismissDialogs();
        activity.startActivity(new Intent(activity.thisActivity,
                CloseActivity.homeActivityClass)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }
}
