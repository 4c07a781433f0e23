/*
 * After a successful add, it dismisses the dialogs and starts the home activity class held in
 * CloseActivity.
 */
package com.soltavan.roundball.activity.deploy;

import android.content.Intent;
import android.view.View;

import com.soltavan.roundball.activity.CloseActivity;

/**
 * After a device was added: back to the home screen, closing the screens above it.
 */
class BarcodeScan2HomeListener implements View.OnClickListener {
    final BarcodeScan2Activity activity;

    BarcodeScan2HomeListener(BarcodeScan2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissDialogs();
        // FLAG_ACTIVITY_CLEAR_TOP finishes every activity above an existing home instance, this
        // scan screen included, instead of stacking a second home screen.
        activity.startActivity(new Intent(activity.thisActivity, CloseActivity.homeActivityClass)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        // The shared close-request flag is reset after the navigation has been started.
        CloseActivity.closeRequested = false;
    }
}
