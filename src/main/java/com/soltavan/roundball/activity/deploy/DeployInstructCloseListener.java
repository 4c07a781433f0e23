/*
 * Closes the instructions screen through the activity's own closeActivity rather than calling
 * finish directly.
 */
package com.soltavan.roundball.activity.deploy;

import android.view.View;

class DeployInstructCloseListener implements View.OnClickListener {
    final DeployInstructActivity activity;

    DeployInstructCloseListener(DeployInstructActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.closeActivity();
    }
}
