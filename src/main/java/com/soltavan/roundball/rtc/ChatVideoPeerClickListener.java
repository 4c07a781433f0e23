/*
 * View click handler that toggles mute on the activity's peerClient; clicks that arrive while
 * peerClient is still null do nothing.
 */
package com.soltavan.roundball.rtc;

import android.view.View;

class ChatVideoPeerClickListener implements View.OnClickListener {
    final ChatVideoActivity activity;

    ChatVideoPeerClickListener(ChatVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.peerClient != null) {
            this.activity.peerClient.toggleMute();
        }
    }
}
