/*
 * Forwards the clean mode picked in the CleanModeView to the host activity through the fragment's
 * activityCallback.
 */
package com.soltavan.roundball.rtc.robot;

import com.soltavan.roundball.view.CleanModeView;

class RobotCleanModeListener implements CleanModeView.OnModeSelectListener {

    final RobotControlFragment fragment;

    RobotCleanModeListener(RobotControlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onModeSelect(int type) {
        fragment.activityCallback.setCleanMode(type);
    }

}
