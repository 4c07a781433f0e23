/*
 * Rebuilds the detail screen's device list from a contact-and-device event, then refreshes the
 * adapter and the door hint and closes the loading dialog, in that order.
 */
package com.soltavan.roundball.activity.robot;

import android.os.Message;

import com.soltavan.roundball.model.ContactAndDeviceForRobot;

import lib.common.base.event.EventBus2;
import app.core.base.util.LoadingDialog;

import java.util.ArrayList;

class AppointmentListHandler implements EventBus2.EventListener {

    final RobotDetailActivity activity;

    AppointmentListHandler(RobotDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(Message msg) {
        ArrayList<ContactAndDeviceForRobot> list = msg.getData().getParcelableArrayList("contactAndDev");
        // Clearing first makes the list mirror only the latest event, not a merge with earlier
        // ones.
        activity.deviceList.clear();
        for (int i = 0; i < list.size(); i++) {
            // Entries of type 1 are skipped; e.g. incoming types [0, 1, 2] keep the first and the
            // third.
            if (list.get(i).getmType() != 1) activity.deviceList.add(list.get(i));
        }
        activity.deviceAdapter.notifyDataSetChanged();
        activity.updateDoorHint();
        LoadingDialog.dismiss();
    }
}
