/*
 * The constructor used decides which screen is served: the callbacks test m178 first and take the
 * H320 path only when it is null. sendRequest fetches getGyroData by m178.jid or getGyroMap by
 * robotJid. onSuccess draws the track and the clear time. Both onSuccess and onFail reschedule the
 * next poll, with scheduleCheck(true) or scheduleRobotInfo(true), and only while that screen's
 * working flag is set.
 */
package com.soltavan.roundball.activity.simple;

import com.soltavan.roundball.model.GyroBean;
import com.soltavan.roundball.model.ResponseBean;

import lib.common.base.net.ResponseCallback;
import lib.common.base.util.request.IdentityRequest;

/**
 * Polls the gyro map and keeps polling only while the robot is working. Serves two screens:
 * GyroH320Activity (map by getGyroMap) and GyroM178Activity (map by getGyroData); the field of
 * the other screen stays null.
 */
class GyroStatusCallback extends ResponseCallback<GyroBean> {
    final GyroH320Activity activity;
    final GyroM178Activity m178;

    GyroStatusCallback(GyroH320Activity activity) {
        this.activity = activity;
        this.m178 = null;
    }

    GyroStatusCallback(GyroM178Activity activity) {
        this.activity = null;
        this.m178 = activity;
    }

    @Override
    public void onFail(ResponseBean<GyroBean> response) {
        if (m178 != null) {
            if (m178.working) {
                m178.scheduleCheck(true);
            }
            return;
        }
        // On this path m178 is null, so activity was set by the H320 constructor.
        if (activity.working)
            activity.scheduleRobotInfo(true);
    }

    @Override
    public void onSuccess(ResponseBean<GyroBean> response) {
        if (m178 != null) {
            onM178Success(response.getObject());
            return;
        }
        // minIndex makes the first successful poll reset the zoom to the minimum scale centred at
        // (0.5, 0.5); it is then cleared, so later polls leave the scale alone.
        if (activity.minIndex) {
            activity.minIndex = false;
            activity.attacher.setScale(activity.attacher.getMinScale(), 0.5f, 0.5f);
        }
        GyroBean gyroBean = response.getObject();
        if (gyroBean != null) {
            // firstMap is passed as true only for the first response, and is cleared below even
            // when gyroBean is null.
            activity.markView.updateTrack(gyroBean, activity.firstMap, -1);

            int areaNum = gyroBean.getAreaNum();
            int time = gyroBean.getTime();
            activity.updateTimeText(areaNum, time);
        }
        activity.firstMap = false;
        if (activity.working)
            activity.scheduleRobotInfo(true);
    }

    private void onM178Success(GyroBean gyroBean) {
        // firstLoad resets the photo view to its default scale once, on the first successful
        // response.
        if (m178.firstLoad) {
            m178.firstLoad = false;
            m178.photoViewAttacher.setScale(m178.photoViewAttacher.getDefaultScale());
        }
        if (gyroBean != null) {
            m178.markView.updateTrack(gyroBean, m178.initialized, -1);
            int areaNum = gyroBean.getAreaNum();
            int time = gyroBean.getTime();
            m178.updateClearTime(areaNum, time);
        }
        if (m178.working) {
            m178.scheduleCheck(true);
        }
    }

    @Override
    public ResponseBean<GyroBean> sendRequest() {
        if (m178 != null) {
            return new IdentityRequest().getGyroData(m178.jid);
        }
        return new IdentityRequest().getGyroMap(activity.robotJid);
    }
}
