/*
 * Decides, when a robot status message arrives, whether a pending upgrade on RobotVersionActivity
 * can start. Checks run in order: battery, chat availability, error state, charging. The first one
 * that fails shows its hint dialog, and only a robot that passes all of them reaches
 * openUpgradeState.
 */
package com.soltavan.roundball.activity.robot;

import android.os.Message;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.model.RobotStatus;
import com.soltavan.roundball.view.dialog.HintDialog;

import app.protocol.CleanStatus;
import app.protocol.RobotChatStatus;
import lib.common.base.event.EventBus2;
import app.core.base.util.LoadingDialog;

class RobotStatusHandler2 implements EventBus2.EventListener {
    final RobotVersionActivity activity;

    RobotStatusHandler2(RobotVersionActivity robotVersionActivity) {
        this.activity = robotVersionActivity;
    }

    @Override
    public void onMessage(Message message) {
        // Messages are ignored unless an upgrade check is pending and the message's contactJid
        // matches this robot's JID.
        if (this.activity.upgrading && this.activity.robotInfo.getContact().getJID().equals(message.getData().getString("contactJid"))) {
            LoadingDialog.dismiss();
            // The pending flag is cleared before the status is read, so one message settles the
            // check even when its status is null.
            this.activity.upgrading = false;
            RobotStatus robotStatus = (RobotStatus) message.getData().getParcelable("robotStatus");
            if (robotStatus == null) {
                return;
            }
            // Power 20 or less blocks the upgrade. For example, 20 shows the power dialog and 21
            // goes on to the next check.
            if (robotStatus.getRobotPower() <= 20) {
                new HintDialog(this.activity.thisActivity).create().setMessage(this.activity.getString(R.string.dialog_update_power)).show();
                return;
            }
            // Chat status and work status are compared by enum ordinal against the ints in
            // RobotStatus.
            if (RobotChatStatus.ROBOT_CHATTING_AVAILABLE.ordinal() != robotStatus.getRobotChatStatus()) {
                new HintDialog(this.activity.thisActivity).create().setMessage(this.activity.getString(R.string.dialog_update_online)).show();
            } else if (CleanStatus.ROBOT_WORKING_CLEAN_STATUS_ERROR.ordinal() == robotStatus.getRobotStatus()) {
                new HintDialog(this.activity.thisActivity).create().setMessage(this.activity.getString(R.string.dialog_update_error)).show();
            } else if (CleanStatus.ROBOT_WORKING_CLEAN_STATUS_CHARING.ordinal() != robotStatus.getRobotStatus()) {
                new HintDialog(this.activity.thisActivity).create().setMessage(this.activity.getString(R.string.dialog_update_charing)).show();
            } else {
                this.activity.openUpgradeState();
            }
        }
    }
}
