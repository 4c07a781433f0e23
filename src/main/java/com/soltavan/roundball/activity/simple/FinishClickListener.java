/*
 * Click listener that closes the SRobotAddFamilyActivity it was given.
 */
package com.soltavan.roundball.activity.simple;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final SRobotAddFamilyActivity activity;

    FinishClickListener(SRobotAddFamilyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
