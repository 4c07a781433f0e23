/*
 * Passes the activity's deviceModel to DeployActivity under the key intent_str, so the Wi-Fi
 * set-up gets the device model.
 */
package com.soltavan.roundball.activity.deploy;

import android.os.Bundle;
import android.view.View;

import app.core.base.util.ActivityNavigator;

/**
 * The device is on: next comes its Wi-Fi set-up.
 */
class BootWriteClickListener implements View.OnClickListener {
    final BootActivity activity;

    BootWriteClickListener(BootActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        // The key must match the one DeployActivity reads; a null deviceModel is passed on as
        // null.
        bundle.putString("intent_str", activity.deviceModel);
        ActivityNavigator.start(activity.thisActivity, DeployActivity.class, bundle);
    }
}
