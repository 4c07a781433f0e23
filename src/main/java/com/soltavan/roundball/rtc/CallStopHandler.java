/*
 * Ignores the message's contents: every message ends the audio screen's call first and then stops
 * SoundService through an intent aimed at that service.
 */
package com.soltavan.roundball.rtc;

import android.content.Intent;
import android.os.Message;

import com.soltavan.roundball.service.SoundService;

import lib.common.base.event.EventBus2;

/**
 * EventBus2 message 32: the call is stopped from outside; it ends and no tone keeps playing.
 */
class CallStopHandler implements EventBus2.EventListener {
    final ChatAudioActivity activity;

    CallStopHandler(ChatAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        this.activity.endCall();
        this.activity.stopService(new Intent(this.activity, SoundService.class));
    }
}
