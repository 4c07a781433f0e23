/*
 * View click handler that ends the call with the activity's hangUp on any click, with no
 * confirmation step.
 */
package com.soltavan.roundball.rtc;

import android.view.View;

class ChatVideoHangupClickListener implements View.OnClickListener {
    final ChatVideoActivity activity;

    ChatVideoHangupClickListener(ChatVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.hangUp();
    }
}
