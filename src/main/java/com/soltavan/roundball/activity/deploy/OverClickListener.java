/*
 * Closing button of DeploySimpleEndOld2Activity. The activity's connected flag decides between
 * going home and going back to the set-up steps.
 */
package com.soltavan.roundball.activity.deploy;

import android.content.Intent;
import android.view.View;

import com.soltavan.roundball.activity.CloseActivity;
import com.soltavan.roundball.model.EventBean;

import de.greenrobot.event.EventBus;

/**
 * After success home; otherwise back to the set-up steps (event 2025 closes them).
 */
class OverClickListener implements View.OnClickListener {
    final DeploySimpleEndOld2Activity activity;

    OverClickListener(DeploySimpleEndOld2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // When connected is set, home is started with FLAG_ACTIVITY_CLEAR_TOP, which removes the
        // screens stacked above it if it is already in the task. The static closeRequested flag is
        // then reset.
        if (activity.connected) {
            activity.startActivity(new Intent(activity.thisActivity, CloseActivity.homeActivityClass)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            CloseActivity.closeRequested = false;
        } else {
            EventBus.getDefault().post(new EventBean(2025));
            activity.finish();
        }
    }
}
