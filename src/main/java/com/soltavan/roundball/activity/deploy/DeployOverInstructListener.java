/*
 * Opens DeployInstructActivity with intent_type 1 and replaces the default window animation with
 * slide_top and slide_no.
 */
package com.soltavan.roundball.activity.deploy;

import android.os.Bundle;
import android.view.View;

import com.soltavan.roundBall.R;

import app.core.base.util.ActivityNavigator;

/**
 * Title button: what the robot's lights mean.
 */
class DeployOverInstructListener implements View.OnClickListener {
    final DeployOverActivity activity;

    DeployOverInstructListener(DeployOverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        // Type 1 shows the page with a close button and slides it back down.
        bundle.putInt("intent_type", 1);
        ActivityNavigator.start(activity.thisActivity, DeployInstructActivity.class, bundle);
        // overridePendingTransition must come right after the start call to apply to that
        // transition.
        activity.overridePendingTransition(R.anim.slide_top, R.anim.slide_no);
    }
}
