/*
 * Restarts the same set-up in hotspot mode. It opens a new SmarkAndApDeployActivity with the
 * current deployBean and AP_WIFI_CONFIG set to true, then closes this one.
 */
package com.soltavan.roundball.activity.newversion3;

import android.os.Bundle;
import android.view.View;

import app.core.base.util.ActivityNavigator;

/**
 * Compatible mode: the same set-up again through the device's hotspot.
 */
class CompatibleModeClickListener implements View.OnClickListener {
    final SmarkAndApDeployActivity activity;

    CompatibleModeClickListener(SmarkAndApDeployActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        // The same deploy bean is passed on, so the new screen sends the same post body without
        // asking the user again.
        bundle.putParcelable("intent_bean", activity.deployBean);
        bundle.putBoolean("AP_WIFI_CONFIG", true);
        ActivityNavigator.startActivity(activity.thisActivity, SmarkAndApDeployActivity.class, bundle);
        // This screen is closed after the new one is started, so only one deploy screen is left.
        activity.closeActivity();
    }
}
