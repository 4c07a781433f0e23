package com.soltavan.roundball.activity.simple;

import com.soltavan.roundball.model.GyroBean;
import com.soltavan.roundball.model.ResponseBean;

import lib.common.base.net.ResponseCallback;
import lib.common.base.util.request.IdentityRequest;

/**
 * Polls the gyro map and keeps polling only while the robot is working.
 */
class GyroStatusCallback extends ResponseCallback<GyroBean> {
    final GyroH320Activity activity;

    GyroStatusCallback(GyroH320Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(ResponseBean<GyroBean> response) {
        // A failed request does not stop the loop while working.
        if (activity.working)
            activity.scheduleRobotInfo(true);
    }

    @Override
    public void onSuccess(ResponseBean<GyroBean> response) {
        // One-shot zoom reset to the minimum scale on the first successful response.
        if (activity.minIndex) {
            activity.minIndex = false;
            activity.attacher.setScale(activity.attacher.getMinScale(), 0.5f, 0.5f);
        }
        GyroBean gyroBean = response.getObject();
        if (gyroBean != null) {
            // firstMap is true only for the first response.
            activity.markView.updateMap(gyroBean, activity.firstMap, -1);

            int areaNum = gyroBean.getAreaNum();
            int time = gyroBean.getTime();
            activity.updateTimeText(areaNum, time);
        }
        // Cleared even when the response carried no map, so later maps are never treated as first.
        activity.firstMap = false;
        if (activity.working)
            activity.scheduleRobotInfo(true);
    }

    @Override
    public ResponseBean<GyroBean> sendRequest() {
        return new IdentityRequest().getGyroMap(activity.robotJid);
    }
}
