/*
 * Refreshes the control screen's robot status, from AWS IoT for AWS robots and from
 * IdentityRequest by contact JID otherwise. It merges user right, robot status and contact status
 * into robotInfo, then calls fetchIdentity. showState decides whether the state layout is shown
 * afterwards, on either outcome. A failure schedules another refresh from here; success does not.
 */
package com.soltavan.roundball.activity.simple;

import com.soltavan.roundball.model.ResponseBean;
import com.soltavan.roundball.model.RobotInfo;

import lib.common.base.net.ResponseCallback;
import app.core.base.util.Logger;
import app.aws.AwsServiceManager;
import app.aws.RobotCloud;
import lib.common.base.util.request.IdentityRequest;

class StatusRefreshCallback extends ResponseCallback<RobotInfo> {
    final SRobotCtrlActivity activity;
    final boolean showState;

    StatusRefreshCallback(SRobotCtrlActivity activity, boolean showState) {
        this.activity = activity;
        this.showState = showState;
    }

    @Override
    public void onFail(ResponseBean<RobotInfo> response) {
        activity.scheduleStatusRefresh();
        if (showState)
            activity.showStateLayout();
    }

    @Override
    public void onSuccess(ResponseBean<RobotInfo> response) {

        Logger.d("开始更新状态","yes");
        RobotInfo info = response.getObject();
        activity.robotInfo.setUserRight(info.getUserRight());
        activity.robotInfo.setmRobotStatus(info.getmRobotStatus());
        activity.robotInfo.getContact().setStatus(info.getContact().getStatus());
        activity.fetchIdentity();
        if (showState)
            activity.showStateLayout();
    }

    @Override
    public ResponseBean<RobotInfo> sendRequest() {
        if (activity.robotInfo.getIsAwsRobot()) {
            return RobotCloud.fetchRobotInfo(activity.robotInfo.getThing_Name(),AwsServiceManager.getInstance().getIotDataClient());
        }
        // Non-AWS robots are queried by the contact's JID rather than by thing name.
        return new IdentityRequest().queryRobotStatus(activity.robotInfo.getContact().getJID());
    }
}
