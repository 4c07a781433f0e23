/*
 * Handles an event message that carries a parcelable list of contacts. It rebuilds the activity's
 * contact list from that list, then refreshes the empty view and the adapter.
 */
package com.soltavan.roundball.activity.simple;

import android.os.Message;

import com.soltavan.roundball.model.Contact;

import java.util.ArrayList;

import lib.common.base.event.EventBus2;
import app.core.base.util.Logger;

class ContactListHandlerCallback implements EventBus2.EventListener {
    final SRobotAddFamilyActivity activity;

    ContactListHandlerCallback(SRobotAddFamilyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        // The bundle key "responseContactList" must match the key used by whoever posts the
        // message.
        ArrayList<Contact> responseContactList = msg.getData().getParcelableArrayList("responseContactList");

        Logger.d(" ArrayList<Contact>", responseContactList.size() + "");

        // Keep the order of the selected accounts, matched to the received contacts
        activity.contacts.clear();
        // Only the first received contact for each JID is kept. Selected accounts with no match
        // and received contacts that were not selected are both left out. For example, selected
        // [b, a] and received [a, b, c] gives contacts [b, a].
        for (String jid : activity.selectedAccounts) {
            for (Contact contact : responseContactList) {
                if (contact.getJID().equals(jid)) {
                    activity.contacts.add(contact);
                    break;
                }
            }
        }
        // The list is updated before the adapter is told, so the redraw reads the new contents.
        activity.updateEmptyView();
        activity.contactAdapter.notifyDataSetChanged();
    }
}
