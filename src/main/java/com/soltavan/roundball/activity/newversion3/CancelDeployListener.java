/*
 * Handles a confirmed cancel of device set-up. It starts the home activity with CLEAR_TOP so the
 * set-up screens above it are finished, then clears CloseActivity.closeRequested.
 */
package com.soltavan.roundball.activity.newversion3;

import android.content.Intent;
import android.view.View;

import com.soltavan.roundball.activity.CloseActivity;

/**
 * Confirmed cancel: back to the home screen, closing the set-up screens.
 */
class CancelDeployListener implements View.OnClickListener {
    final SmarkAndApDeployActivity activity;

    CancelDeployListener(SmarkAndApDeployActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity.thisActivity, CloseActivity.homeActivityClass)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        // The flag is reset only after the home activity has been started.
        CloseActivity.closeRequested = false;
    }
}
