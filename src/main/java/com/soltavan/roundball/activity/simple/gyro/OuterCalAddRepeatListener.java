/*
 * Relays each long-press repeat to the settings activity's own click handler, so holding the
 * button repeats the tap's code path.
 */
package com.soltavan.roundball.activity.simple.gyro;

import com.soltavan.roundBall.R;

/**
 * Held button: each repeat adds one step to the outer sensor calibration, exactly like a tap on it.
 */
class OuterCalAddRepeatListener implements LongClickButton.LongClickRepeatListener {
    final TctSysSettingActivity activity;

    OuterCalAddRepeatListener(TctSysSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void repeatAction() {
        // The view is looked up on every repeat, and the handler receives it exactly as a real tap
        // would pass it.
        activity.onClick(activity.findViewById(R.id.tct_sys_ib3_add));
    }
}
