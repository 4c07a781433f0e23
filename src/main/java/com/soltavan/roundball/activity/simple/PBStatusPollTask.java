/*
 * Applies the cached AWS status for this socket to the screen: it looks up AwsStatusManager by
 * Thing name and stops if nothing is cached.
 */
package com.soltavan.roundball.activity.simple;

import com.soltavan.roundball.model.awsInfo.AwsRobotStatus;

import app.util.AwsStatusManager;

/**
 * 插座
 * 刷新的AWS的状态
 */
class PBStatusPollTask implements Runnable {
    final PBRobotActivity activity;

    PBStatusPollTask(PBRobotActivity robotActivity) {
        this.activity = robotActivity;
    }

    @Override
    public void run() {
        AwsRobotStatus awsRobotStatus = AwsStatusManager.getInstance().getStatus(activity.robotInfo.getThing_Name());

        if(null==awsRobotStatus){
            return;
        }
        // Only a case-insensitive "on" counts as on; any other value, including null, reads as
        // off.
        boolean isOn= "on".equalsIgnoreCase(awsRobotStatus.getSock1_status());
        // Without a stored status the value is not kept, and updateFromStatus then shows the
        // socket as off.
        if (activity.robotInfo.getmRobotStatus() != null) {
            activity.robotInfo.getmRobotStatus().setOn_off(isOn);
        }
        //刷新界面
        activity.updateFromStatus();
    }
}
