/*
 * Toggles the security-type list. The keyboard is hidden first; then VISIBLE turns to GONE, and
 * any other state, INVISIBLE included, turns to VISIBLE.
 */
package com.soltavan.roundball.activity.deploy;

import android.view.View;

/**
 * The security row opens or closes the list of security types.
 */
class WifiTypeClickListener implements View.OnClickListener {
    final DeployWriteWifiActivity activity;

    WifiTypeClickListener(DeployWriteWifiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideKeyboard();
        activity.setWifiTypeVisibility(activity.wifiTypeItems.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
