/*
 * Event-bus listener that stores the Contact from the responseUserData bundle entry as
 * PhoneAddActivity's contact, which the search click uses to reject the user's own number.
 */
package com.soltavan.roundball.activity.contacts;

import android.os.Message;

import com.soltavan.roundball.model.Contact;

import lib.common.base.event.EventBus2;

class PhoneAddUserListener implements EventBus2.EventListener {
    
    final PhoneAddActivity activity;
    
    PhoneAddUserListener(PhoneAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message message) {
        activity.contact = (Contact) message.getData().getParcelable("responseUserData");
    }
}
