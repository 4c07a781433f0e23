/*
 * Closes the add-family activity when the back view is clicked, without submitting anything or
 * setting a result.
 */
package com.soltavan.roundball.activity.robot;

import android.view.View;

class DoorLockAddFamilyBackListener implements View.OnClickListener {
    final DoorLockAddFamilyActivity activity;

    DoorLockAddFamilyBackListener(DoorLockAddFamilyActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.finish();
    }
}
