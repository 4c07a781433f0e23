package com.soltavan.roundball.activity.simple.gyro;

import com.soltavan.roundball.model.PlaceBean;

import app.common.lib.util.AppUtils;
import app.common.lib.util.AwsStatusManager;
import app.aws.RobotCloud;

class SendPlaceDataRunnable implements Runnable {
    final TabQT360wActivity activity;

    SendPlaceDataRunnable(TabQT360wActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Loading is switched on before the send, and this runnable never switches it off. The
        // login name is read with "" as its default.
        activity.setLoading(true);
        PlaceBean placeBean = AppUtils.getPlaceBean(activity.thisActivity);
        String loginName = AwsStatusManager.getInstance().getString("loginName", "");
        String jsonStr = AppUtils.buildPlaceJson(loginName, placeBean);
        RobotCloud.sendTopicMessage(activity.robotInfo.getSub_type(), activity.robotInfo.getThing_Name(), jsonStr);
    }
}
