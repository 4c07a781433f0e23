/*
 * Opens DeployWriteWifiActivity and finishes the selection screen, so back from manual entry skips
 * the scan list.
 */
package com.soltavan.roundball.activity.deploy;

import android.view.View;

import app.core.base.util.ActivityNavigator;

/**
 * Footer of the scan list: type the network by hand instead.
 */
class DeploySelectWifiNextListener implements View.OnClickListener {
    final DeploySelectWifiActivity activity;

    DeploySelectWifiNextListener(DeploySelectWifiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ActivityNavigator.start(activity.thisActivity, DeployWriteWifiActivity.class);
        activity.finish();
    }
}
