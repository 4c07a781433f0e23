/*
 * Click handler for the cancel dialog's confirm button that returns to the home activity class,
 * clearing every activity above it in the task.
 */
package com.soltavan.roundball.activity.deploy;

import android.content.Intent;
import android.view.View;

import com.soltavan.roundball.activity.CloseActivity;

class ClearTopClickListener implements View.OnClickListener {

    final DeploySimpleEndOld2Activity activity;

    ClearTopClickListener(DeploySimpleEndOld2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity.thisActivity, CloseActivity.homeActivityClass)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        // Resets the static close flag shared through CloseActivity once the navigation has been
        // started.
        CloseActivity.closeRequested = false;
    }
}
