/*
 * Click listener that starts sharing with the selected contacts by calling
 * activity.shareWithSelected().
 */
package com.soltavan.roundball.activity.simple;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final SRobotAddFamilyActivity activity;

    RefreshClickListener(SRobotAddFamilyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.shareWithSelected();
    }
}
