/*
 * Event bus listener that shows the R.string.toast_robot_is_busy toast on thisActivity, hangs up
 * the call and then stops SoundService; the message itself is never read.
 */
package com.soltavan.roundball.rtc;

import android.content.Intent;
import android.os.Message;

import lib.common.base.event.EventBus2.EventListener;
import lib.common.base.util.ToastUtils;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.service.SoundService;

class RobotBusyHandler implements EventListener {
    final RobotVideoChatActivity activity;

    RobotBusyHandler(RobotVideoChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        ToastUtils.show(this.activity.thisActivity, R.string.toast_robot_is_busy);
        this.activity.hangUp();
        this.activity.stopService(new Intent(this.activity, SoundService.class));
    }
}
