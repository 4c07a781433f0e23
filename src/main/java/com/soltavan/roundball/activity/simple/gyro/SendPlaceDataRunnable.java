package com.soltavan.roundball.activity.simple.gyro;

import com.soltavan.roundball.model.PlaceBean;

import lib.common.base.util.AppUtils;
import app.util.AwsStatusManager;
import app.aws.RobotCloud;

class SendPlaceDataRunnable implements Runnable {
    final TabQT360wActivity activity;

    SendPlaceDataRunnable(TabQT360wActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The next send is queued (8 s) before this one goes out. The
        // login name is read with "" as its default.
        activity.scheduleSendPlace(true);
        PlaceBean placeBean = AppUtils.getPlaceBean(activity.thisActivity);
        String loginName = AwsStatusManager.getInstance().getString("loginName", "");
        String jsonStr = AppUtils.buildPlaceJson(loginName, placeBean);
        RobotCloud.sendTopicMessage(activity.robotInfo.getSub_type(), activity.robotInfo.getThing_Name(), jsonStr);
    }
}
