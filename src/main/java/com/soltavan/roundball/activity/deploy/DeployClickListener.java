/*
 * Empty click handler for the dialog's cancel button; DeployActivity and its dialog state are left
 * untouched.
 */
package com.soltavan.roundball.activity.deploy;

import android.view.View;

/**
 * Cancel on the "turn on location" dialog.
 */
class DeployClickListener implements View.OnClickListener {
    final DeployActivity activity;

    DeployClickListener(DeployActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Nothing more: the dialog closes itself and the network can still be chosen by hand.
    }
}
