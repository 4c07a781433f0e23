/*
 * Closes DeviceBespokeAddActivity when clicked, with no confirmation and no check for unsaved
 * changes.
 */
package com.soltavan.roundball.activity.robot;

import android.view.View;

class CancelClickListener2 implements View.OnClickListener {
    final DeviceBespokeAddActivity activity;

    CancelClickListener2(DeviceBespokeAddActivity deviceBespokeAddActivity) {
        this.activity = deviceBespokeAddActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
