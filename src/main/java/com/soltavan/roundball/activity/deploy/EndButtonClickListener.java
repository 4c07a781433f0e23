/*
 * Handles the final button of the deployment end screen: it either returns to the home screen or
 * posts an event and closes only this screen, depending on the activity's state.
 */
package com.soltavan.roundball.activity.deploy;

import android.content.Intent;
import android.view.View;

import com.soltavan.roundball.activity.CloseActivity;
import com.soltavan.roundball.model.EventBean;

import de.greenrobot.event.EventBus;

class EndButtonClickListener implements View.OnClickListener {
    final DeploySimpleEndActivity activity;

    EndButtonClickListener(DeploySimpleEndActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // In state 5, the home activity is brought to the front and the screens above it are
        // cleared. In any other state, EventBean(2025) is posted before this activity finishes.
        if (activity.state == 5) {
            // 进入主页面
            activity.startActivity((new Intent(activity.thisActivity, CloseActivity.homeActivityClass))
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            // Reset after navigating home, so the shared close flag does not stay set.
            CloseActivity.closeRequested = false;
        } else {

            EventBus.getDefault().post(new EventBean(2025));
            activity.finish();
        }
    }
}
