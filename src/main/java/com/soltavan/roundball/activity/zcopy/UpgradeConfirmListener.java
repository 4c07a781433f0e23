/*
 * Click handler that forwards a tap to the version activity's upgradeRobot.
 */
package com.soltavan.roundball.activity.zcopy;

import android.view.View;

class UpgradeConfirmListener implements View.OnClickListener {
    final RobotVersionActivityCopy activity;

    UpgradeConfirmListener(RobotVersionActivityCopy activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.upgradeRobot();
    }
}
