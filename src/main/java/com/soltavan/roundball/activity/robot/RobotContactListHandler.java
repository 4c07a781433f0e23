/*
 * Picks the robot's own entry out of a contact-list event, installs it on the detail activity's
 * robot info and refreshes the views. The loop stops at the first JID match; if no contact
 * matches, nothing changes.
 */
package com.soltavan.roundball.activity.robot;

import android.os.Message;

import com.soltavan.roundball.model.Contact;

import lib.common.base.event.EventBus2;

import java.util.ArrayList;

class RobotContactListHandler implements EventBus2.EventListener {

    final RobotDetailActivity activity;

    RobotContactListHandler(RobotDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(Message msg) {
        ArrayList<Contact> contacts = msg.getData().getParcelableArrayList("responseContactList");
        for (Contact contact : contacts) {
            if (contact.getJID().equals(activity.robotJid)) {
                activity.robotInfo.setContact(contact);
                activity.refreshViews();
                break;
            }
        }
    }
}
