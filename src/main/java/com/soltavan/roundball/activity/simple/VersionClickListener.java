/*
 * Click listener that calls SRobotVersionActivity.checkVersion each time its view is clicked.
 */
package com.soltavan.roundball.activity.simple;

import android.view.View;

class VersionClickListener implements View.OnClickListener {
    final SRobotVersionActivity activity;

    VersionClickListener(SRobotVersionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.checkVersion();
    }
}
