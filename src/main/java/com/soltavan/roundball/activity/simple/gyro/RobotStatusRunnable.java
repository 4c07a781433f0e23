/*
 * Reads the cached AWS status for the activity's robot and refreshes the thermostat screen from
 * it, covering power state, set temperature and air temperature.
 */
package com.soltavan.roundball.activity.simple.gyro;

import com.soltavan.roundball.model.awsInfo.AwsRobotStatus;

import app.util.AwsStatusManager;

class RobotStatusRunnable implements Runnable {

    final TemperaRobotActivity activity;

    RobotStatusRunnable(TemperaRobotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AwsRobotStatus statusBean = AwsStatusManager.getInstance().getRobotStatus(activity.robotInfo.getThing_Name());
        String tempStatus = statusBean.getTemper_status();
        double airTemp = statusBean.getAir_tem();
        double target_temp = statusBean.getSet_tem();
        // Any temper_status other than "on", ignoring case, counts as off; a null status throws
        // here.
        boolean powerOn = tempStatus.equalsIgnoreCase("on");
        activity.setPowerState(powerOn);
        if (powerOn) {
            activity.showTemp(activity.desireText, target_temp);
            activity.showTemp(activity.adjustText, target_temp);
        } else {
            activity.desireText.setText("OFF");
            activity.showTemp(activity.adjustText, target_temp);
        }
        activity.showAirTemp(airTemp);
    }
}
