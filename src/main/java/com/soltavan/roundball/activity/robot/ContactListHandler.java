/*
 * Receives the contact list delivered through EventBus2 and rebuilds
 * RobotAddFamilyActivity.contacts from it, then refreshes the empty view and the adapter.
 */
package com.soltavan.roundball.activity.robot;

import android.os.Bundle;
import android.os.Message;

import com.soltavan.roundball.model.Contact;

import lib.common.base.event.EventBus2;
import app.core.base.util.Logger;

import java.util.ArrayList;

class ContactListHandler implements EventBus2.EventListener {
    final RobotAddFamilyActivity activity;

    ContactListHandler(RobotAddFamilyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        Bundle extras = msg.getData();
        ArrayList<Contact> list = extras.getParcelableArrayList("responseContactList");
        Logger.d(" ArrayList<Contact>", "" + list.size());
        activity.contacts.clear();
        // Output order follows contactJids, not the received list: each jid adds the first contact
        // whose JID equals it, a jid with no match adds nothing, and a jid listed twice adds its
        // contact twice.
        for (String jid : activity.contactJids) {
            for (Contact contact : list) {
                if (contact.getJID().equals(jid)) {
                    activity.contacts.add(contact);
                    break;
                }
            }
        }

        activity.updateEmptyView();
        activity.contactAdapter.notifyDataSetChanged();
    }
}
