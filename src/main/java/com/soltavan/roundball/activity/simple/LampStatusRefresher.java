/*
 * Copies the lamp state that AwsStatusManager holds for this robot's thing name into the robot's
 * status, then redraws LampRobotActivity; if nothing is cached it does nothing. The four values go
 * to slots 0 to 3 as white, red, green and blue, the same order LampStateRequest writes.
 */
package com.soltavan.roundball.activity.simple;

import com.soltavan.roundball.model.awsInfo.AwsRobotStatus;
import app.util.AwsStatusManager;

class LampStatusRefresher implements Runnable {
    final LampRobotActivity activity;

    LampStatusRefresher(LampRobotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AwsRobotStatus awsRobotStatus = AwsStatusManager.getInstance().getStatus(activity.robotInfo.getThing_Name());
        if (awsRobotStatus == null) {
            return;
        }
        // on_off becomes true only when the lamp status reads on, ignoring case.
        activity.robotInfo.getmRobotStatus().setOn_off(awsRobotStatus.getLamp_status().equalsIgnoreCase("on"));
        activity.robotInfo.getmRobotStatus().setLampColor(0, awsRobotStatus.getWhite_value());
        activity.robotInfo.getmRobotStatus().setLampColor(1, awsRobotStatus.getRed_value());
        activity.robotInfo.getmRobotStatus().setLampColor(2, awsRobotStatus.getGreen_value());
        activity.robotInfo.getmRobotStatus().setLampColor(3, awsRobotStatus.getBlue_value());

        activity.updateViews(true);
    }
}
