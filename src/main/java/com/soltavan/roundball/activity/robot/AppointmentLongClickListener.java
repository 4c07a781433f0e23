/*
 * Handles a tap on a swipe-menu button of an appointment row by asking the activity to remove that
 * row's appointment; menu and button index are ignored, so every button of the menu deletes.
 */
package com.soltavan.roundball.activity.robot;

import com.soltavan.roundball.model.AppointmentBean;
import com.soltavan.roundball.view.swipemenulistview.SwipeMenu;
import com.soltavan.roundball.view.swipemenulistview.SwipeMenuListView;

class AppointmentLongClickListener implements SwipeMenuListView.OnMenuItemClickListener {
    final DeviceBespokeActivity activity;

    AppointmentLongClickListener(DeviceBespokeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        activity.removeAppointment((AppointmentBean) activity.appointments.get(position));
        return true;
    }
}
