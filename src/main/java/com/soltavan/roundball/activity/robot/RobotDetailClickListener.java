/*
 * Forwards any click on its view to the detail activity's requestDoorList and holds no state of
 * its own.
 */
package com.soltavan.roundball.activity.robot;

import android.view.View;

class RobotDetailClickListener implements View.OnClickListener {

    final RobotDetailActivity activity;

    RobotDetailClickListener(RobotDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.requestDoorList();
    }
}
