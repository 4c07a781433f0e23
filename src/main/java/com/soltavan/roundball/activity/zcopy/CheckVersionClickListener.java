/*
 * Click handler that forwards a tap to the version activity's checkVersion.
 */
package com.soltavan.roundball.activity.zcopy;

import android.view.View;

class CheckVersionClickListener implements View.OnClickListener {
    final RobotVersionActivityCopy activity;

    CheckVersionClickListener(RobotVersionActivityCopy activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.checkVersion();
    }
}
