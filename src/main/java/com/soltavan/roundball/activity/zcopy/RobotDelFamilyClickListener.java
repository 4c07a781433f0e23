/*
 * Click handler that forwards a tap to the removal screen's deleteChecked.
 */
package com.soltavan.roundball.activity.zcopy;

import android.view.View;

class RobotDelFamilyClickListener implements View.OnClickListener {
    final RobotDelFamilyActivity activity;

    RobotDelFamilyClickListener(RobotDelFamilyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.deleteChecked();
    }
}
