/*
 * Each run first reschedules the heartbeat. It then builds a place JSON from the stored login name
 * (empty when unset) and AppUtils.getPlace. Finally it publishes that JSON to the robot's topic,
 * chosen by the robot's sub type and thing name.
 */
package com.soltavan.roundball.activity.simple;

import com.soltavan.roundball.model.PlaceBean;

import lib.common.base.util.AppUtils;
import app.util.AwsStatusManager;
import app.aws.RobotCloud;

class MessageHandler implements Runnable{
    final GyroH320Activity activity;
    MessageHandler(GyroH320Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.scheduleHeartbeat(true);
        PlaceBean place = AppUtils.getPlace(activity.thisActivity);
        String placeJson = AppUtils.buildPlaceJson(AwsStatusManager.getInstance().getString("loginName", ""), place);
        RobotCloud.sendTopicMessage(activity.robotInfo.getSub_type(), activity.robotInfo.getThing_Name(),
                placeJson);
    }
}
