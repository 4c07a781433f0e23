/*
 * Event-bus listener that stores a RobotStatus from the message data into ChatMapActivity. It
 * stores the status only when contactJid matches the activity's contact and intent_robot_olv is
 * false or absent, since Bundle.getBoolean defaults to false. A message without a status is
 * ignored.
 */
package com.soltavan.roundball.rtc;

import android.os.Message;

import com.soltavan.roundball.model.RobotStatus;

import lib.common.base.event.EventBus2;

class RobotStatusListener implements EventBus2.EventListener {

    final ChatMapActivity activity;

    RobotStatusListener(ChatMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message message) {
        RobotStatus status = message.getData().getParcelable("robotStatus");
        if (status == null) {
            return;
        }
        if (activity.contact.getJID().equals(message
                .getData().getString("contactJid"))
                && !message.getData()
                .getBoolean("intent_robot_olv")) {
            activity.robotStatus = status;
        }
    }
}
