/*
 * Polls robot info by contact JID and merges user right, robot status and contact status into the
 * activity's robotInfo. Success and failure both call scheduleRefresh(true), so polling continues
 * after errors. The status view is redrawn only while the screen is resumed and more than
 * refreshIntervalMs has passed since lastRefreshTime.
 */
package com.soltavan.roundball.activity.simple;

import com.soltavan.roundball.model.ResponseBean;
import com.soltavan.roundball.model.RobotInfo;

import lib.common.base.net.ResponseCallback;
import lib.common.base.util.request.IdentityRequest;

class RobotInfoRefreshCallback extends ResponseCallback<RobotInfo> {
    final ECRobotActivity activity;

    RobotInfoRefreshCallback(ECRobotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(ResponseBean<RobotInfo> response) {
        activity.scheduleRefresh(true);
    }

    @Override
    public void onSuccess(ResponseBean<RobotInfo> response) {
        RobotInfo info = response.getObject();
        activity.robotInfo.setUserRight(info.getUserRight());
        activity.robotInfo.setmRobotStatus(info.getmRobotStatus());
        activity.robotInfo.getContact().setStatus(info.getContact().getStatus());
        // Example: with refreshIntervalMs at 3000 and lastRefreshTime 1000 ms ago, the redraw is
        // skipped; the merged data stays in robotInfo for a later pass.
        if (activity.resumed && System.currentTimeMillis() - activity.lastRefreshTime > activity.refreshIntervalMs)
            activity.refreshStatusView();
        activity.scheduleRefresh(true);
    }

    @Override
    public ResponseBean<RobotInfo> sendRequest() {
        return new IdentityRequest().getRobotInfo(activity.robotInfo.getContact().getJID());
    }
}
