/*
 * Event listener that replaces the relation activity's contact list with the list carried in the
 * message bundle, then has the activity refresh.
 */
package com.soltavan.roundball.activity.zcopy;

import android.os.Message;

import com.soltavan.roundball.model.Contact;

import lib.common.base.event.EventBus2;

import java.util.ArrayList;

/**
 * Event 80: the app's contact list, which the device's list is matched against.
 */
class ContactRemoveCallback implements EventBus2.EventListener {
    final RelationHand2Activity activity;

    ContactRemoveCallback(RelationHand2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        ArrayList<Contact> list = msg.getData().getParcelableArrayList("responseContactList");
        // The old list is cleared first, so a message without the list leaves the contacts empty
        // rather than stale.
        activity.contacts.clear();
        if (list != null) {
            activity.contacts.addAll(list);
        }
        activity.refreshContacts();
    }
}
