/*
 * A version counts as newer only when latestVersionBean is set and its latest version number is
 * strictly greater than currentVersion. For example, 12 against 12 asks the server again.
 */
package com.soltavan.roundball.activity.mine;

import android.view.View;

import app.core.base.util.RobotUtil;

/**
 * Check button: downloads the newer version when one is known (once the update service is
 * bound), otherwise asks the server again for the latest version.
 */
class CheckClickListener implements View.OnClickListener {
    final CheckVersionActivity activity;

    CheckClickListener(CheckVersionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.latestVersionBean != null
                && activity.latestVersionBean.getLatestVersion() > activity.currentVersion) {
            // If a newer version is known but the service is not yet bound, the tap does nothing:
            // it neither starts the update nor checks again.
            if (activity.serviceBinder != null) {
                activity.startUpdate();
            }
        } else {
            RobotUtil.checkAppVersion(activity.thisActivity);
        }
    }
}
