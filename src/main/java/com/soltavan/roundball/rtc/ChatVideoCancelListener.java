/*
 * Dialog button handler that cancels the dialog first and then hangs up the call through the
 * activity, whatever button index was pressed.
 */
package com.soltavan.roundball.rtc;

import android.content.DialogInterface;

class ChatVideoCancelListener implements DialogInterface.OnClickListener {
    final ChatVideoActivity activity;

    ChatVideoCancelListener(ChatVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        this.activity.hangUp();
    }
}
