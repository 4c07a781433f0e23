/*
 * Forwards a click to DoorLockNikeActivity.submitNike, keeping only a reference to that activity
 * and no state of its own.
 */
package com.soltavan.roundball.activity.robot;

import android.view.View;

class DoorLockNikeClickListener implements View.OnClickListener {
    final DoorLockNikeActivity activity;

    DoorLockNikeClickListener(DoorLockNikeActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.submitNike();
    }
}
