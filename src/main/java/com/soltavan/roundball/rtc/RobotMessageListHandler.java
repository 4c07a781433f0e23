/*
 * Event bus listener that hands the parcelable list under "msgList" in the message bundle straight
 * to the activity's handleMessages, null as well when the key is absent.
 */
package com.soltavan.roundball.rtc;

import android.os.Message;

import lib.common.base.event.EventBus2.EventListener;

class RobotMessageListHandler implements EventListener {
    final RobotVideoChatActivity activity;

    RobotMessageListHandler(RobotVideoChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        this.activity.handleMessages(msg.getData().getParcelableArrayList("msgList"));
    }
}
