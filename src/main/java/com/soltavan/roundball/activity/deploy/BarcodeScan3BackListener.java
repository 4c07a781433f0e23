/*
 * Clears dialogs first, then jumps home and resets the static close flag.
 */
package com.soltavan.roundball.activity.deploy;

import android.content.Intent;
import android.view.View;

import com.soltavan.roundball.activity.CloseActivity;

/**
 * After a device was added: back to the home screen, closing the screens above it.
 */
class BarcodeScan3BackListener implements View.OnClickListener {
    final BarcodeScan3Activity activity;

    BarcodeScan3BackListener(BarcodeScan3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissDialogs();
        // CLEAR_TOP finishes every activity above the home screen when that screen is already in
        // the stack, instead of pushing a new copy on top.
        activity.startActivity(new Intent(activity.thisActivity, CloseActivity.homeActivityClass)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        CloseActivity.closeRequested = false;
    }
}
