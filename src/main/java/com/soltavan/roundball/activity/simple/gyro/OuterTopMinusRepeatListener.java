/*
 * Relays each long-press repeat to the settings activity's own click handler, so holding the
 * button repeats the tap's code path.
 */
package com.soltavan.roundball.activity.simple.gyro;

import com.soltavan.roundBall.R;

/**
 * Held button: each repeat takes one step off the outer sensor upper limit, exactly like a tap on it.
 */
class OuterTopMinusRepeatListener implements LongClickButton.LongClickRepeatListener {
    final TctSysSettingActivity activity;

    OuterTopMinusRepeatListener(TctSysSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void repeatAction() {
        // The view is looked up on every repeat, and the handler receives it exactly as a real tap
        // would pass it.
        activity.onClick(activity.findViewById(R.id.tct_sys_ib1_minu));
    }
}
