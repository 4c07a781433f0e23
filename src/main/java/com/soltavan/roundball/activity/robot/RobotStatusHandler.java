/*
 * Applies robot status events to the detail screen's robot info and refreshes the views. An event
 * counts only if its contactJid equals the robot's JID and it carries a RobotStatus. Which fields
 * get copied depends on a flag in the event and on whether the user owns the robot.
 */
package com.soltavan.roundball.activity.robot;

import android.os.Message;

import com.soltavan.roundball.model.RobotStatus;

import lib.common.base.event.EventBus2;
import app.core.base.util.RobotUtil;

class RobotStatusHandler implements EventBus2.EventListener {

    final RobotDetailActivity activity;

    RobotStatusHandler(RobotDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        if (activity.robotJid.equals(msg.getData().getString("contactJid"))) {
            RobotStatus status = msg.getData().getParcelable("robotStatus");
            // Without a status object the handler returns before touching robot info or refreshing
            // the views.
            if (null == status) return;

            // With intent_robot_olv set, only user right and door right are copied. Otherwise the
            // owner gets chat status and the whole status object, and any other user gets all
            // four.
            if (msg.getData().getBoolean("intent_robot_olv")) {
                activity.robotInfo.setUserRight(status.getUserRight());
                activity.robotInfo.setDoorMangicRight(status.isRobotDLStatus());
            } else if (RobotUtil.isOwner(activity.robotInfo.getContact())) {
                activity.robotInfo.setRobotStatu(status.getRobotChatStatus());
                activity.robotInfo.setmRobotStatus(status);
            } else {
                activity.robotInfo.setRobotStatu(status.getRobotChatStatus());
                activity.robotInfo.setUserRight(status.getUserRight());
                activity.robotInfo.setDoorMangicRight(status.isRobotDLStatus());
                activity.robotInfo.setmRobotStatus(status);
            }

            activity.refreshViews();
        }
    }
}
