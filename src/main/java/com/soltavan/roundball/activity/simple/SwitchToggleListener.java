/*
 * Runs the activity's applyBespokeTime on every change of the repeat switch, whichever way it is
 * turned.
 */
package com.soltavan.roundball.activity.simple;

import com.soltavan.roundball.view.QwSwitchBtn;

class SwitchToggleListener implements QwSwitchBtn.OnCheckedChangeListener {
    final SBespokeActivity activity;

    SwitchToggleListener(SBespokeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(QwSwitchBtn qwSwitch, boolean isChecked) {
        // isChecked is not passed on, so applyBespokeTime must read the switch state itself.
        activity.applyBespokeTime();
    }
}
