/*
 * Stores the RosterApi carried in the message's obj in the audio screen's xmppService field; a
 * message without one sets the field to null.
 */
package com.soltavan.roundball.rtc;

import android.os.Message;

import com.soltavan.roundball.xmpp.roster.RosterApi;

import lib.common.base.event.EventBus2;

/**
 * EventBus2 message 7: keeps the contact manager of the XMPP connection.
 */
class CallEventHandler implements EventBus2.EventListener {
    final ChatAudioActivity activity;

    CallEventHandler(ChatAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        this.activity.xmppService = (RosterApi) msg.obj;
    }
}
