/*
 * Handles the deploy screen's finish button and picks its action from the activity's state.
 */
package com.soltavan.roundball.activity.deploy;

import android.content.Intent;
import android.view.View;

import com.soltavan.roundball.activity.CloseActivity;
import com.soltavan.roundball.model.EventBean;

import de.greenrobot.event.EventBus;

class DeployFinishClickListener implements View.OnClickListener {

    final DeploySimpleEnd2Activity activity;

    DeployFinishClickListener(final DeploySimpleEnd2Activity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        // State 5 is the state in which DeployProgressHandler2 shows connect success, and this
        // branch returns home and clears closeRequested. Any other state posts event 2025 on the
        // default EventBus and only finishes this screen.
        if (activity.state == 5) {
            activity.startActivity(new Intent(activity.thisActivity,
                    CloseActivity.homeActivityClass)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            CloseActivity.closeRequested = false;
        } else {
            EventBus.getDefault().post(new EventBean(2025));
            activity.finish();
        }
    }
}
