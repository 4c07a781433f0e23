/*
 * Click handler with an empty onClick, so clicks on a view it is attached to have no effect.
 */
package com.soltavan.roundball.rtc;

import android.view.View;

class RobotNoopClickListener implements View.OnClickListener {
    final RobotVideoChatActivity activity;

    RobotNoopClickListener(RobotVideoChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
    }
}
