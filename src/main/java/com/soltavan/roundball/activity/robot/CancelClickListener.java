/*
 * Title-bar cancel handler for RobotAddFamilyActivity, whose finish override routes the click
 * through closeActivity and its exit transition.
 */
package com.soltavan.roundball.activity.robot;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final RobotAddFamilyActivity activity;

    CancelClickListener(RobotAddFamilyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
