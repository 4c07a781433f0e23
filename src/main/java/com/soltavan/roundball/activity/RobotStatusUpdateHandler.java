/*
 * Applies a robot status from a message bundle to the matching entries of MainActivity's clean
 * robot list, then may post a presence event and refreshes the first fragment. The bundle supplies
 * the contact JID, a parcelable RobotStatus and the intent_robot_olv flag, which decides the
 * fields that get copied.
 */
package com.soltavan.roundball.activity;

import android.os.Message;
import android.widget.Toast;

import com.soltavan.roundball.model.EventBean;
import com.soltavan.roundball.model.RobotInfo;
import com.soltavan.roundball.model.RobotStatus;

import lib.common.base.event.EventBus2;
import app.core.base.util.Logger;
import app.core.base.util.RobotUtil;

import de.greenrobot.event.EventBus;

class RobotStatusUpdateHandler implements EventBus2.EventListener {

    private final MainActivity activity;

    RobotStatusUpdateHandler(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onMessage(Message msg) {
        String jid = msg.getData().getString("contactJid");
        RobotStatus robotSta;

        // Every entry with this JID is updated, because the loop does not stop at the first match.
        for (RobotInfo info : activity.cleanRobotList) {
            if (info.getContact().getJID().equals(jid)) {
                robotSta = msg.getData().getParcelable("robotStatus");
                // A toast appears whenever jM_Status is non-zero.
                if (robotSta.getjM_Status() != 0) {
                    Toast.makeText(activity.thisActivity, "收到状态", Toast.LENGTH_SHORT).show();
                }
                // With intent_robot_olv set, only the user right and the door right are copied.
                // Otherwise camera robots take the chat status and the whole status object, and
                // other robots also take both rights.
                if (msg.getData().getBoolean("intent_robot_olv")) {
                    info.setUserRight(robotSta.getUserRight());
                    info.setDoorMangicRight(robotSta.isRobotDLStatus());
                } else {
                    if (RobotUtil.isCameraRobot(info.getContact())) {
                        info.setRobotStatu(robotSta.getRobotChatStatus());
                        info.setmRobotStatus(robotSta);
                    } else {
                        info.setRobotStatu(robotSta.getRobotChatStatus());
                        info.setUserRight(robotSta.getUserRight());
                        info.setDoorMangicRight(robotSta.isRobotDLStatus());
                        info.setmRobotStatus(robotSta);
                    }
                }
            }
        }
        // In the foreground, event 2109 goes out for a non-Wi-Fi JID in every case, and for a
        // Wi-Fi JID only when intent_robot_olv is unset. This step runs even when no list entry
        // matched.
        if (MainActivity.isForeground) {
            if (!RobotUtil.isWifiRobot(jid)) {
                EventBus.getDefault().post(new EventBean(2109, jid));
                Logger.print((Object) ("PRESENCE:online:" + jid));
            } else if (!msg.getData().getBoolean("intent_robot_olv")) {
                EventBus.getDefault().post(new EventBean(2109, jid));
                Logger.print((Object) ("PRESENCE:online:" + jid));
            }
        }
        activity.refreshFirstFragment();
    }
}
