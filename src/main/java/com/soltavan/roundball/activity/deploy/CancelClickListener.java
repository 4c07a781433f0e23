/*
 * Only shows the activity's cancelDialog, which must already be built before the first click.
 */
package com.soltavan.roundball.activity.deploy;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final DeploySimpleEndOld2Activity activity;

    CancelClickListener(DeploySimpleEndOld2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.cancelDialog.show();
    }
}
