package com.soltavan.roundball.activity.contacts;

import android.os.Message;

import lib.common.base.event.EventBus2;

/**
 * Event-bus listener that refreshes NewFamilyActivity's list on every message, without reading the
 * message's contents.
 */
class NewFamilyRefreshListener implements EventBus2.EventListener {
    
    final NewFamilyActivity activity;
    
    NewFamilyRefreshListener(NewFamilyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message message) {
        activity.refreshList();
    }
}
