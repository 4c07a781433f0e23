/*
 * Click handler that forwards a tap to this removal screen's deleteChecked.
 */
package com.soltavan.roundball.activity.zcopy;

import android.view.View;

class SRobotDelFamilyClickListener implements View.OnClickListener {
    final SRobotDelFamilyActivity activity;

    SRobotDelFamilyClickListener(SRobotDelFamilyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.deleteChecked();
    }
}
