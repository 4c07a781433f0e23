/*
 * Forwards a confirm click to DoorLockAddFamilyActivity.submitSelection; the listener holds no
 * state beyond that activity reference.
 */
package com.soltavan.roundball.activity.robot;

import android.view.View;

class DoorLockAddFamilyConfirmListener implements View.OnClickListener {
    final DoorLockAddFamilyActivity activity;

    DoorLockAddFamilyConfirmListener(DoorLockAddFamilyActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.submitSelection();
    }
}
