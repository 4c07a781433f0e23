/*
 * Handles the back button on DeviceBespokeAddActivity. When unsaved changes would be lost, it asks
 * for confirmation instead of closing the screen.
 */
package com.soltavan.roundball.activity.robot;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final DeviceBespokeAddActivity activity;

    BackClickListener(DeviceBespokeAddActivity deviceBespokeAddActivity) {
        this.activity = deviceBespokeAddActivity;
    }

    @Override
    public void onClick(View v) {
        // All three must hold: at least one of the on/off switches is enabled, repeatFlag is set
        // and valueChanged is true. Otherwise the screen simply finishes.
        if ((this.activity.onEnable || this.activity.offEnable) && this.activity.repeatFlag && this.activity.valueChanged) {
            // The isShowing check keeps repeated taps from calling show again on a dialog that is
            // already up.
            if (!this.activity.confirmDialog.isShowing()) {
                this.activity.confirmDialog.show();
            }
            return;
        }
        this.activity.finish();
    }
}
