/*
 * Title-bar complete handler for RobotAddFamilyActivity; a click runs submitShare, which checks
 * the selected contacts before starting the share task.
 */
package com.soltavan.roundball.activity.robot;

import android.view.View;

class CompleteClickListener implements View.OnClickListener {
    final RobotAddFamilyActivity activity;

    CompleteClickListener(RobotAddFamilyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.submitShare();
    }
}
