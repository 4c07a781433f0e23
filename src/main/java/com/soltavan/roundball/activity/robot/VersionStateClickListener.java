/*
 * Retries on RobotVersionStateActivity when clicked by calling onRetryClick.
 */
package com.soltavan.roundball.activity.robot;

import android.view.View;

class VersionStateClickListener implements View.OnClickListener {
    final RobotVersionStateActivity activity;

    VersionStateClickListener(RobotVersionStateActivity robotVersionStateActivity) {
        this.activity = robotVersionStateActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onRetryClick();
    }
}
