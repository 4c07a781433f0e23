/*
 * Submits the bespoke form when clicked by calling DeviceBespokeAddActivity.submitBespoke, the
 * same action ConfirmClickListener performs.
 */
package com.soltavan.roundball.activity.robot;

import android.view.View;

class SaveClickListener implements View.OnClickListener {
    final DeviceBespokeAddActivity activity;

    SaveClickListener(DeviceBespokeAddActivity deviceBespokeAddActivity) {
        this.activity = deviceBespokeAddActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.submitBespoke();
    }
}
