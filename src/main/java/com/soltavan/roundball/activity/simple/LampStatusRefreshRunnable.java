/*
 * Copies the cached cloud status of the activity's device into the robot's own status model, then
 * has the activity redraw from it.
 */
package com.soltavan.roundball.activity.simple;

import com.soltavan.roundball.model.awsInfo.AwsRobotStatus;

import app.util.AwsStatusManager;

class LampStatusRefreshRunnable implements Runnable {
    final BedsideLampActivity activity;

    LampStatusRefreshRunnable(BedsideLampActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The status is looked up by thing name in AwsStatusManager's cache; no network call is
        // made here.
        AwsRobotStatus status = AwsStatusManager.getInstance().getRobotStatus(activity.robotInfo.getThing_Name());
        // Nothing changes unless both the cached status and the local status object exist.
        if (status == null || activity.robotInfo.getmRobotStatus() == null) return;
        // Only the text "on", in any letter case, counts as on; any other value turns the lamp
        // off.
        activity.robotInfo.getmRobotStatus().setOn_off(status.getLamp_status().equalsIgnoreCase("on"));
        // Lamp color slots 0 to 3 hold white, red, green and blue in that order.
        activity.robotInfo.getmRobotStatus().setLampColor(0, status.getWhite_value());
        activity.robotInfo.getmRobotStatus().setLampColor(1, status.getRed_value());
        activity.robotInfo.getmRobotStatus().setLampColor(2, status.getGreen_value());
        activity.robotInfo.getmRobotStatus().setLampColor(3, status.getBlue_value());
        activity.robotInfo.getmRobotStatus().setBed_blue_value(status.getBed_blue_value());
        activity.robotInfo.getmRobotStatus().setBed_greed_value(status.getBed_greed_value());
        activity.robotInfo.getmRobotStatus().setBed_red_value(status.getBed_red_value());
        activity.robotInfo.getmRobotStatus().setBed_brightness(status.getBed_brightness());
        activity.robotInfo.getmRobotStatus().setBed_saturation(status.getBed_saturation());
        activity.robotInfo.getmRobotStatus().setMain_light_status(status.getMain_light_status());
        activity.robotInfo.getmRobotStatus().setRgb_light_status(status.getRgb_light_status());
        activity.robotInfo.getmRobotStatus().setNight_light_status(status.getNight_light_status());
        activity.robotInfo.getmRobotStatus().setRgb_mode(status.getRgb_mode());
        // This runs after every field is copied, so the redraw sees one consistent status.
        activity.applyRobotStatus();
    }
}
