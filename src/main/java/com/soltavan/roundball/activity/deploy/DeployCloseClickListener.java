/*
 * Closes the deploy result screen by returning to the home activity with FLAG_ACTIVITY_CLEAR_TOP,
 * then clears the shared CloseActivity.closeRequested flag. Unlike the scan screen's close, it
 * dismisses no dialogs first.
 */
package com.soltavan.roundball.activity.deploy;

import android.content.Intent;
import android.view.View;

import com.soltavan.roundball.activity.CloseActivity;

class DeployCloseClickListener implements View.OnClickListener {

    final DeploySimpleEnd2Activity activity;

    DeployCloseClickListener(final DeploySimpleEnd2Activity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity.thisActivity,
                CloseActivity.homeActivityClass)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        CloseActivity.closeRequested = false;
    }
}
