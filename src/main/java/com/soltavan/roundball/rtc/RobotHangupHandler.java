/*
 * Event bus listener that ends the call with hangUp and then stops SoundService on the activity;
 * the message contents are never read.
 */
package com.soltavan.roundball.rtc;

import android.content.Intent;
import android.os.Message;

import lib.common.base.event.EventBus2.EventListener;

import com.soltavan.roundball.service.SoundService;

class RobotHangupHandler implements EventListener {
    final RobotVideoChatActivity activity;

    RobotHangupHandler(RobotVideoChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        this.activity.hangUp();
        this.activity.stopService(new Intent(this.activity, SoundService.class));
    }
}
