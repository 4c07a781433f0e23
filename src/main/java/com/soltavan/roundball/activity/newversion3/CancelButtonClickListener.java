/*
 * Opens the activity's cancel confirmation dialog; the set-up itself is left running until the
 * user confirms.
 */
package com.soltavan.roundball.activity.newversion3;

import android.view.View;

class CancelButtonClickListener implements View.OnClickListener {
    final SmarkAndApDeployActivity activity;

    CancelButtonClickListener(SmarkAndApDeployActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.cancelDialog.show();
    }
}
