/*
 * Sends the user to the system Wi-Fi settings screen with startActivityForResult, so the activity
 * is called back with request code 1010 when the user returns.
 */
package com.soltavan.roundball.activity.deploy;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

class DeploySimpleConnSettingsListener implements View.OnClickListener {
    final DeploySimpleConnActivity activity;

    DeploySimpleConnSettingsListener(DeploySimpleConnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Whatever the user does there, coming back under 1010 switches to the hotspot deploy.
        activity.startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), 1010);
    }
}
