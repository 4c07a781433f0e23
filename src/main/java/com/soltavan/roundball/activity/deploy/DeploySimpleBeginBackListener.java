/*
 * Only calls goToNextStep on the begin screen; the step logic is the activity's.
 */
package com.soltavan.roundball.activity.deploy;

import android.view.View;

/**
 * "The light is blinking": on to the connection step.
 */
class DeploySimpleBeginBackListener implements View.OnClickListener {
    final DeploySimpleBeginActivity activity;

    DeploySimpleBeginBackListener(DeploySimpleBeginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goToNextStep();
    }
}
