/*
 * Click handler that opens SRobotDetailActivity for the current robot, passing the activity's
 * robotInfo as a Parcelable under "intent_bean" so the detail screen can read it back from its
 * bundle.
 */
package com.soltavan.roundball.activity.simple.gyro;

import android.os.Bundle;
import android.view.View;

import com.soltavan.roundball.activity.simple.SRobotDetailActivity;

import app.core.base.util.ActivityNavigator;

class DetailClickListener implements View.OnClickListener {

    final TemperaRobotActivity activity;

    DetailClickListener(TemperaRobotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_bean", activity.robotInfo);
        ActivityNavigator.startActivity(activity.thisActivity, SRobotDetailActivity.class, bundle);
    }
}
