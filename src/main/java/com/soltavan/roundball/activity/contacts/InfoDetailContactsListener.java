/*
 * Event-bus listener that searches the responseContactList carried in a message's data bundle for
 * the entry whose JID matches InfoDetailActivity's contact, then swaps that entry in and rebinds
 * the screen.
 */
package com.soltavan.roundball.activity.contacts;

import android.os.Message;

import com.soltavan.roundball.model.Contact;

import java.util.ArrayList;

import lib.common.base.event.EventBus2;

class InfoDetailContactsListener implements EventBus2.EventListener {
    
    final InfoDetailActivity activity;
    
    InfoDetailContactsListener(InfoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message message) {
        ArrayList<Contact> contactList = message.getData().getParcelableArrayList("responseContactList");
        // Stops at the first match; when nothing matches, the activity's contact and views stay
        // unchanged.
        for(Contact c : contactList) {
            if (c.getJID().equals(activity.contact.getJID())) {
                activity.contact = c;
                activity.bindContactInfo();
                break;
            }
        }
    }
}
