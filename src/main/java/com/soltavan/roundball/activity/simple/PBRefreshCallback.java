/*
 * Status poll for the socket screen. sendRequest reads the device either from AWS by Thing name or
 * by JID through IdentityRequest, and onSuccess merges the result into the activity's robotInfo.
 * The view is redrawn only when the screen is resumed and more than refreshIntervalMs has passed
 * since the last command. Only non-AWS devices get the next poll queued, so for AWS devices each
 * call polls once.
 */
package com.soltavan.roundball.activity.simple;

import com.soltavan.roundball.model.ResponseBean;
import com.soltavan.roundball.model.RobotInfo;

import lib.common.base.net.ResponseCallback;
import app.aws.AwsServiceManager;
import app.aws.RobotCloud;
import lib.common.base.util.request.IdentityRequest;

/**
 * 刷新狀態
 */
class PBRefreshCallback extends ResponseCallback<RobotInfo> {
    final PBRobotActivity activity;

    PBRefreshCallback(PBRobotActivity robotActivity) {
        this.activity = robotActivity;
    }

    @Override
    public void onFail(ResponseBean<RobotInfo> bean) {
        // A failed poll still queues the next one after the interval, so a single error does not
        // end the loop.
        activity.scheduleRefresh(true);
    }

    @Override
    public void onSuccess(ResponseBean<RobotInfo> bean) {
        RobotInfo info = bean.getObject();
        // Only these three fields are copied, which keeps the Thing name and JID that later
        // requests read.
        activity.robotInfo.setUserRight(info.getUserRight());
        activity.robotInfo.setmRobotStatus(info.getmRobotStatus());
        activity.robotInfo.getContact().setStatus(info.getContact().getStatus());
        //如果在上次更新與瑰意更新時間小于3秒就不要再次獲取該狀態
        if (!activity.resumed || System.currentTimeMillis() - activity.lastCommandTime <= activity.refreshIntervalMs) {
            if (!activity.isAwsRobot) {
                activity.scheduleRefresh(true);
                return;
            }
        } else {
            activity.updateFromStatus();
            if (!activity.isAwsRobot) {
                activity.scheduleRefresh(true);
                return;
            }
        }
        return;
    }

    @Override
    public ResponseBean<RobotInfo> sendRequest() {
        if (activity.isAwsRobot) {
            // Uses the shared IoT data client from AwsServiceManager, not the activity's iotClient
            // field.
            ResponseBean<RobotInfo> bean = RobotCloud.fetchRobotInfo(activity.robotInfo.getThing_Name(), AwsServiceManager.getInstance().getIotDataClient());
            return bean;
        } else {
            ResponseBean<RobotInfo> bean = (new IdentityRequest()).getSocketInfo(activity.robotInfo.getContact().getJID());
            return bean;
        }
    }
}
