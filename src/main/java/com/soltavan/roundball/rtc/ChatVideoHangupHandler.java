/*
 * Event bus listener that reacts to a hang-up event by ending the call and then stopping
 * SoundService; the message contents are never read.
 */
package com.soltavan.roundball.rtc;

import android.content.Intent;
import android.os.Message;

import lib.common.base.event.EventBus2.EventListener;

import com.soltavan.roundball.service.SoundService;

class ChatVideoHangupHandler implements EventListener {
    final ChatVideoActivity activity;

    ChatVideoHangupHandler(ChatVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        this.activity.hangUp();
        this.activity.stopService(new Intent(this.activity, SoundService.class));
    }
}
