/*
 * Opens the appointment editor when a row of the swipe list is tapped. It passes the robot and the
 * tapped appointment to DeviceBespokeAddActivity, and the result comes back to
 * DeviceBespokeActivity under request code 1000.
 */
package com.soltavan.roundball.activity.robot;

import android.os.Bundle;

import com.soltavan.roundball.model.AppointmentBean;
import com.soltavan.roundball.view.swipemenulistview.SwipeMenuListView;

import app.core.base.util.ActivityNavigator;

class AppointmentClickListener implements SwipeMenuListView.OnItemClickListener {
    final DeviceBespokeActivity activity;

    AppointmentClickListener(DeviceBespokeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemClick(int position) {
        Bundle bundle = new Bundle();
        // The position indexes the activity's appointments list directly, so that list must stay
        // in step with the rows shown; the cast expects each element to be an AppointmentBean.
        AppointmentBean appointment = (AppointmentBean) activity.appointments.get(position);
        bundle.putParcelable("intent_bean", activity.robotInfo);
        bundle.putParcelable("intent_bean2", appointment);
        ActivityNavigator.startActivityForResult(activity.thisActivity, DeviceBespokeAddActivity.class, bundle, 1000);
        return true;
    }
}
