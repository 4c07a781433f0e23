/*
 * Click handler for the mute button. It flips isMicEnable, switches the background between the
 * normal and pressed drawables, and passes the flag to peerClient.setMediaEnabled.
 */
package com.soltavan.roundball.rtc;

import android.view.View;

import com.soltavan.roundBall.R;

class MuteButtonListener implements View.OnClickListener {
    final ChatVideoActivity activity;

    MuteButtonListener(ChatVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.isMicEnable = ! activity.isMicEnable;
        activity.muteView.setBackgroundResource(activity.isMicEnable ? R
                .drawable
                .connect_btn_mute_normal : R.drawable.connect_btn_mute_press);
        // peerClient must be set at this point. It is null before the peer connection exists and
        // after hangUp.
        activity.peerClient.setMediaEnabled(activity.isMicEnable, true, false);
    }
}
