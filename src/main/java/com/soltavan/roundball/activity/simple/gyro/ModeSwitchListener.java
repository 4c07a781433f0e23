/*
 * Switch listener on ThermostatActivity that sends a work-mode change and recolours the two mode
 * labels. Checked sends "hand", unchecked sends "auto".
 */
package com.soltavan.roundball.activity.simple.gyro;

import android.widget.CompoundButton;

import com.soltavan.roundBall.R;

class ModeSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final ThermostatActivity activity;

    ModeSwitchListener(ThermostatActivity thermostatActivity) {
        this.activity = thermostatActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // While the activity's updating flag is set, a change is neither sent nor reflected in the
        // labels.
        if (!this.activity.updating) {
            this.activity.sendControlCommand(2, "", z ? "hand" : "auto", "", 0.0d, ""
                    , false);
            // The label for the chosen mode turns orange, and the other gets the plain thermostat
            // text colour.
            this.activity.autoLabel.setTextColor(this.activity.getResources().getColor(
                    z ? R.color.thermostat_txt : R.color.thermostat_txt_orange));
            this.activity.manualLabel.setTextColor(this.activity.getResources().getColor(
                    z ? R.color.thermostat_txt_orange : R.color.thermostat_txt));
        }
    }
}
