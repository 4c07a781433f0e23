/*
 * Ignores which button was pressed: any click cancels the dialog first and then ends the screen's
 * call.
 */
package com.soltavan.roundball.rtc;

import android.content.DialogInterface;

/**
 * OK on the audio call's error dialog: the dialog closes and the call ends.
 */
class ErrorDialogListener implements DialogInterface.OnClickListener {
    final ChatAudioActivity activity;

    ErrorDialogListener(ChatAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        activity.endCall();
    }
}
