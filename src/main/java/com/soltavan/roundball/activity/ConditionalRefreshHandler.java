/*
 * Passes an event-bus message to MainActivity's contact-response handling with false as the second
 * argument, but only while the activity's contact list is still empty; otherwise the message is
 * dropped.
 */
package com.soltavan.roundball.activity;

import android.os.Message;

import lib.common.base.event.EventBus2;

class ConditionalRefreshHandler implements EventBus2.EventListener {

    private final MainActivity activity;

    ConditionalRefreshHandler(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onMessage(Message msg) {
        if (activity.contacts.size() == 0) {
            activity.handleContactResponse(msg, false);
        }
    }
}
