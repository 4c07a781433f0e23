/*
 * Reruns the check on RobotVersionActivity when clicked by calling onCheckClick.
 */
package com.soltavan.roundball.activity.robot;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final RobotVersionActivity activity;

    RetryClickListener(RobotVersionActivity robotVersionActivity) {
        this.activity = robotVersionActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onCheckClick();
    }
}
