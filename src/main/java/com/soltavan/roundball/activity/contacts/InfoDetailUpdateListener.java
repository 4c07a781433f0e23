/*
 * Event-bus listener that applies a Contact update from a message's obj to InfoDetailActivity's
 * contact when their JIDs match, then rebinds the screen.
 */
package com.soltavan.roundball.activity.contacts;

import android.os.Message;

import com.soltavan.roundball.model.Contact;

import lib.common.base.event.EventBus2;

class InfoDetailUpdateListener implements EventBus2.EventListener {
    
    final InfoDetailActivity activity;
    
    InfoDetailUpdateListener(InfoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message message) {
        Contact c = (Contact) message.obj;
        // Updates for other contacts are ignored; only status, message state and resource are
        // copied, so every other field of the shown contact keeps its current value.
        if(activity.contact.getJID().equals(c.getJID())) {
                activity.contact.setStatus(c.getStatus());
                activity.contact.setMsgState(c.getMsgState());
                activity.contact.setmResource(c.getmResource());
                activity.bindContactInfo();
        }
    }
}
