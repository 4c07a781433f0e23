/*
 * Event-bus listener that stores the RosterApi carried in a message's obj as InfoDetailActivity's
 * xmppManager, replacing any earlier value.
 */
package com.soltavan.roundball.activity.contacts;

import android.os.Message;

import com.soltavan.roundball.xmpp.roster.RosterApi;

import lib.common.base.event.EventBus2;

class InfoDetailStateListener implements EventBus2.EventListener {
    
    final InfoDetailActivity activity;
    
    InfoDetailStateListener(InfoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message message) {
        // A non-null obj of another type throws ClassCastException.
        activity.xmppManager = (RosterApi) message.obj;
    }
}
