/*
 * Click handler for the video call screen that asks the activity's peer client to switch cameras,
 * and does nothing while that client is null.
 */
package com.soltavan.roundball.rtc;

import android.view.View;

/**
 * Switches the video call between the front and back camera.
 */
class RotateCameraListener implements View.OnClickListener {
    final ChatVideoActivity activity;

    RotateCameraListener(ChatVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.peerClient != null) {
            this.activity.peerClient.switchCamera();
        }
    }
}
