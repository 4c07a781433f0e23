/*
 * Submits the bespoke form when clicked by calling DeviceBespokeAddActivity.submitBespoke, the
 * same action SaveClickListener performs.
 */
package com.soltavan.roundball.activity.robot;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final DeviceBespokeAddActivity activity;

    ConfirmClickListener(DeviceBespokeAddActivity deviceBespokeAddActivity) {
        this.activity = deviceBespokeAddActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.submitBespoke();
    }
}
