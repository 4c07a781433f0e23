/*
 * Makes the held "add" button repeat the room sensor calibration step, by sending the add button's
 * view to the activity's own click handler.
 */
package com.soltavan.roundball.activity.simple.gyro;

import com.soltavan.roundBall.R;

/**
 * Held button: each repeat adds one step to the room sensor calibration, exactly like a tap on it.
 */
class InterCalAddRepeatListener implements LongClickButton.LongClickRepeatListener {
    final TctSysSettingActivity activity;

    InterCalAddRepeatListener(TctSysSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void repeatAction() {
        // Going through onClick keeps held repeats on the same checks and limits as single taps.
        activity.onClick(activity.findViewById(R.id.tct_sys_ib2_add));
    }
}
