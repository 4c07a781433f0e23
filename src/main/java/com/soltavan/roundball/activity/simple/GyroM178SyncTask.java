/*
 * Runnable for GyroM178Activity that first schedules a silent refresh, then publishes place
 * information for the robot. It builds that message from the saved login name and the current
 * PlaceBean, and sends it with the robot's sub type and thing name through RobotCloud.
 */
package com.soltavan.roundball.activity.simple;

import com.soltavan.roundball.model.PlaceBean;

import lib.common.base.util.AppUtils;
import app.util.AwsStatusManager;
import app.aws.RobotCloud;

class GyroM178SyncTask implements Runnable {

    final GyroM178Activity activity;

    GyroM178SyncTask(GyroM178Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Scheduled before the publish, so the refresh is queued even if building or sending the
        // message throws.
        activity.scheduleRefresh(true);
        PlaceBean placeBean = AppUtils.getPlaceBean(activity.thisActivity);
        // A missing login name falls back to "", and the place string is still built.
        String iccid = AppUtils.buildPlaceInfo(AwsStatusManager.getInstance().getString("loginName", ""), placeBean);
        RobotCloud.sendTopicMessage(activity.robotInfo.getSub_type(), activity.robotInfo.getThing_Name(), iccid);
    }
}
