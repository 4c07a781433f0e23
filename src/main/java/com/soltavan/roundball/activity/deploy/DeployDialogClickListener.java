/*
 * Shows the deploy screen's cancel dialog on click, so that dialog must already be built on the
 * activity.
 */
package com.soltavan.roundball.activity.deploy;

import android.view.View;

class DeployDialogClickListener implements View.OnClickListener {
    final DeploySimpleEnd2Activity activity;

    DeployDialogClickListener(final DeploySimpleEnd2Activity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.cancelDialog.show();
    }
}
