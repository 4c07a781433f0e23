/*
 * View click handler that forwards every click to the activity's toggleControls, whichever view
 * was clicked.
 */
package com.soltavan.roundball.rtc;

import android.view.View;

class ChatVideoCallClickListener implements View.OnClickListener {
    final ChatVideoActivity activity;

    ChatVideoCallClickListener(ChatVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.toggleControls();
    }
}
