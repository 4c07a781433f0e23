/*
 * Takes the parcelable list stored under "msgList" in the message's data bundle and passes it to
 * ChatAudioActivity.handleMessages for its screen.
 */
package com.soltavan.roundball.rtc;

import android.os.Message;

import lib.common.base.event.EventBus2;

/**
 * EventBus2 message 68: signalling messages ("msgList") handed over by CallManager.
 */
class CallRingHandler implements EventBus2.EventListener {
    final ChatAudioActivity activity;

    CallRingHandler(ChatAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        ChatAudioActivity.handleMessages(this.activity, msg.getData().getParcelableArrayList("msgList"));
    }
}
