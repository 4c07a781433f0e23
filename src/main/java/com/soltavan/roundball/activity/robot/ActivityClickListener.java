package com.soltavan.roundball.activity.robot;

import android.view.View;

/**
 * Any click on an attached view opens the add-family screen, whatever the view id.
 */
class ActivityClickListener implements View.OnClickListener {


    final DoorLockRelationActivity activity;

    ActivityClickListener(DoorLockRelationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startAddFamily();
    }
}
