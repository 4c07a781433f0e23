/*
 * Opens ShareDeviceActivity for the activity's robot, waits for a result, and slides the new
 * screen in from the top.
 */
package com.soltavan.roundball.activity.simple;

import android.os.Bundle;
import android.view.View;

import com.soltavan.roundBall.R;
import app.core.base.util.ActivityNavigator;

class ShareDeviceClickListener implements View.OnClickListener {
    final SRelationHandActivity activity;

    ShareDeviceClickListener(SRelationHandActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bundle data = new Bundle();
        // "intent_bean" is the key ShareDeviceActivity reads from its extras.
        data.putParcelable("intent_bean", activity.robotInfo);
        // Request code 1000 lets the calling activity pick out this result.
        ActivityNavigator.startForResult(activity.thisActivity, ShareDeviceActivity.class, data, 1000);
        // This must run right after the start call for the transition to apply to it.
        activity.overridePendingTransition(R.anim.slide_top, R.anim.slide_no);
    }
}
