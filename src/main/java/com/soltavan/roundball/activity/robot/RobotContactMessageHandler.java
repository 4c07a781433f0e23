/*
 * Rebuilds the door lock screen's family list from the contacts carried in an event message,
 * keeping only entries of type 1. It then asks the activity to refresh its list.
 */
package com.soltavan.roundball.activity.robot;

import android.os.Message;

import com.soltavan.roundball.model.ContactAndDeviceForRobot;

import java.util.ArrayList;

import lib.common.base.event.EventBus2;

class RobotContactMessageHandler implements EventBus2.EventListener {


    final DoorLockRelationActivity activity;

    RobotContactMessageHandler(DoorLockRelationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleContactsMessage(Message msg) {
        ArrayList<ContactAndDeviceForRobot> contactAndDevices = msg.getData().getParcelableArrayList("contactAndDev");

        // A new list replaces the previous one on each message, so entries never pile up across
        // messages.
        activity.familyList = new ArrayList<>();
        for (int i = 0; i < contactAndDevices.size(); i++) {
            if (contactAndDevices.get(i).getmType() == 1)
                activity.familyList.add(contactAndDevices.get(i));

        }
        activity.refreshList();
    }
}
