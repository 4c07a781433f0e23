/*
 * Switches the timing screen into multi-select edit mode: it shows and slides in the copy panel,
 * hides the add panel, collapses every group, turns on check states and greys out the title bar's
 * right button.
 */
package com.soltavan.roundball.activity.simple.gyro;

import android.view.View;

import com.soltavan.roundBall.R;

class EditModeClickListener implements View.OnClickListener {

    final TctTimingActivity activity;

    EditModeClickListener(TctTimingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // With no day lists loaded there is nothing to edit, so the click does nothing.
        if (activity.weekData.size() < 1)
            return;
        activity.copyLayout.setVisibility(View.VISIBLE);
        activity.copyLayout.startAnimation(activity.createSlideAnimation());
        activity.addLayout.startAnimation(activity.getHideAnimation());
        activity.editMode = true;
        for (int i = 0; i < activity.adapter.getGroupCount(); i++)
            activity.listView.collapseGroup(i);
        activity.showCheckState = true;
        // invalidateViews redraws the rows so they pick up the new showCheckState.
        activity.listView.invalidateViews();
        activity.titleView7.setRightBtnEnable(false);
        activity.titleView7.setRightBtnColor(activity.getResources().getColor(R.color.thermostat_gray));
    }
}
