/*
 * Passes every event-bus message straight to MainActivity's contact-response handling with true as
 * the second argument, whatever the contact list holds.
 */
package com.soltavan.roundball.activity;

import android.os.Message;

import lib.common.base.event.EventBus2;

class RefreshListHandler implements EventBus2.EventListener {

    private final MainActivity activity;

    RefreshListHandler(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onMessage(Message msg) {
        activity.handleContactResponse(msg, true);
    }
}
