package com.soltavan.roundball.activity.contacts;

import android.os.Message;

import com.soltavan.roundball.xmpp.roster.RosterApi;

import lib.common.base.event.EventBus2;

/**
 * Event-bus listener that stores the RosterApi carried in a message's obj as FamilyNoteActivity's
 * xmppManager, replacing any earlier value.
 */
class FamilyNoteResultHandler implements EventBus2.EventListener {

    final FamilyNoteActivity activity;

    FamilyNoteResultHandler(FamilyNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message message) {
        // A non-null obj of another type throws ClassCastException; a null obj is stored as null.
        activity.xmppManager = (RosterApi) message.obj;
    }
}
