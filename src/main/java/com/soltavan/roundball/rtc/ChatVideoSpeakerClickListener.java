/*
 * View click handler that flips the activity's hasRemoteStream flag, swaps the button background
 * to match and passes the new value to avRouter.setSpeakerOn.
 */
package com.soltavan.roundball.rtc;

import android.view.View;

import com.soltavan.roundBall.R;

class ChatVideoSpeakerClickListener implements View.OnClickListener {
    final ChatVideoActivity activity;

    ChatVideoSpeakerClickListener(ChatVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Example: a flag of false becomes true, the pressed drawable is shown and
        // setSpeakerOn(true) is called.
        if (this.activity.hasRemoteStream) {
            this.activity.hasRemoteStream = false;
            this.activity.switchSpeakerView.setBackgroundResource(R.drawable.connect_btn_loudspeaking_normal);
        } else {
            this.activity.hasRemoteStream = true;
            this.activity.switchSpeakerView.setBackgroundResource(R.drawable.connect_btn_loudspeaking_press);
        }
        this.activity.avRouter.setSpeakerOn(this.activity.hasRemoteStream);
    }
}
