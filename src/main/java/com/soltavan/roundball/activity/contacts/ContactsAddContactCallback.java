/*
 * Handles the code-65 event by storing the contact parcel under "responseUserData" in the
 * activity, whose name part addSelectedPhones then leaves out.
 */
package com.soltavan.roundball.activity.contacts;

import android.os.Message;

import lib.common.base.event.EventBus2;

class ContactsAddContactCallback implements EventBus2.EventListener {
    final ContactsAddActivity activity;

    ContactsAddContactCallback(ContactsAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(Message msg) {
        activity.contact = msg.getData().getParcelable("responseUserData");
    }
}
