/*
 * Opens SRobotDetailActivity for the thermostat, passing the activity's current control mode and
 * its robotInfo in a Bundle.
 */
package com.soltavan.roundball.activity.simple.gyro;

import android.os.Bundle;
import android.view.View;

import com.soltavan.roundball.activity.simple.SRobotDetailActivity;
import app.core.base.util.ActivityNavigator;

class OpenDetailClickListener implements View.OnClickListener {
    final ThermostatActivity activity;

    OpenDetailClickListener(ThermostatActivity thermostatActivity) {
        this.activity = thermostatActivity;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("control_mode", this.activity.controlMode);
        // A non-null mode is also written into robotInfo's status before the parcel is added, so
        // the detail screen sees it in both places. A null mode leaves the stored status as it
        // was.
        if (this.activity.controlMode != null) {
            this.activity.robotInfo.getmRobotStatus().setControl_mode(this.activity.controlMode);
        }
        bundle.putParcelable("intent_bean", this.activity.robotInfo);
        ActivityNavigator.open(this.activity.thisActivity, SRobotDetailActivity.class, bundle);
    }
}
