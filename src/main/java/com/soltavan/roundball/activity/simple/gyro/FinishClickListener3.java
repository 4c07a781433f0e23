/*
 * Click handler that closes the owning ThermostatActivity by calling finish, whatever view was
 * clicked.
 */
package com.soltavan.roundball.activity.simple.gyro;

import android.view.View;

class FinishClickListener3 implements View.OnClickListener {
    final ThermostatActivity activity;

    FinishClickListener3(ThermostatActivity thermostatActivity) {
        this.activity = thermostatActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
