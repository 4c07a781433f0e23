/*
 * Takes the event-bus message for code 7 and stores its object as the activity's roster manager,
 * which addSelectedPhones needs before it can add any contact.
 */
package com.soltavan.roundball.activity.contacts;

import android.os.Message;

import com.soltavan.roundball.xmpp.roster.RosterApi;

import lib.common.base.event.EventBus2;

class ContactsAddConnectionCallback implements EventBus2.EventListener {
    final ContactsAddActivity activity;

    ContactsAddConnectionCallback(ContactsAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(Message msg) {
        activity.xmppManager = (RosterApi) msg.obj;
    }
}
