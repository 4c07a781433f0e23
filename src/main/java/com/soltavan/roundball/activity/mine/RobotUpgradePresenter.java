/*
 * Click handler whose only work is CheckVersionActivity.performUpdate; the dialog is not dismissed
 * here.
 */
package com.soltavan.roundball.activity.mine;

import android.view.View;

/**
 * "Update" in the no-Wi-Fi dialog: downloads over mobile data.
 */
class RobotUpgradePresenter implements View.OnClickListener {
    final CheckVersionActivity activity;

    RobotUpgradePresenter(CheckVersionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.performUpdate();
    }
}
