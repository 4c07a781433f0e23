/*
 * Click handler whose only work is to call openLocationSettings on the given DeployActivity.
 */
package com.soltavan.roundball.activity.deploy;

import android.view.View;

class OpenGpsClickListener implements View.OnClickListener {
    final DeployActivity activity;

    OpenGpsClickListener(DeployActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openLocationSettings();
    }
}
