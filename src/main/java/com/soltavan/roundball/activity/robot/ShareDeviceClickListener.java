/*
 * Opens ShareDeviceActivity for the relation screen's robot, passing robotInfo under
 * "intent_bean", with a slide-in transition.
 */
package com.soltavan.roundball.activity.robot;

import android.os.Bundle;
import android.view.View;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.simple.ShareDeviceActivity;

import app.core.base.util.ActivityNavigator;

class ShareDeviceClickListener implements View.OnClickListener {
    final RelationHandActivity activity;

    ShareDeviceClickListener(RelationHandActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_bean", activity.robotInfo);
        // Started for a result with request code 1000; the transition below is applied right after
        // the start so it replaces the default one.
        ActivityNavigator.start(activity.thisActivity, ShareDeviceActivity.class, bundle, 1000);
        activity.overridePendingTransition(R.anim.slide_top, R.anim.slide_no);
    }
}
