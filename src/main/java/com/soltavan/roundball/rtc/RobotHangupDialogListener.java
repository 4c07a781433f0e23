/*
 * Dialog button handler that cancels the dialog before hanging up the call through the activity,
 * for any button id passed in.
 */
package com.soltavan.roundball.rtc;

import android.content.DialogInterface;

class RobotHangupDialogListener implements DialogInterface.OnClickListener {
    final RobotVideoChatActivity activity;

    RobotHangupDialogListener(RobotVideoChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        this.activity.hangUp();
    }
}
