/*
 * Background status poll for the lamp screen. sendRequest fetches the lamp by its contact JID, and
 * onSuccess merges the reply into the activity's robotInfo and redraws, unless a command went out
 * within refreshIntervalMs. Both outcomes queue the next poll through scheduleRefresh, so the loop
 * keeps going while the activity is resumed.
 */
package com.soltavan.roundball.activity.simple;

import com.soltavan.roundball.model.ResponseBean;
import com.soltavan.roundball.model.RobotInfo;

import lib.common.base.net.ResponseCallback;
import lib.common.base.util.request.IdentityRequest;

/**
 * 刷新
 */
class LampRefreshCallback extends ResponseCallback<RobotInfo> {
    final LampRobotActivity activity;

    LampRefreshCallback(LampRobotActivity lampRobotActivity) {
        this.activity = lampRobotActivity;
    }

    @Override
    public void onFail(ResponseBean<RobotInfo> bean) {
        activity.scheduleRefresh(true);
    }

    @Override
    public void onSuccess(ResponseBean<RobotInfo> bean) {
        RobotInfo info = bean.getObject();
        // Copies only these three fields into the existing robotInfo, so the Thing name and other
        // intent data stay unchanged.
        activity.robotInfo.setUserRight(info.getUserRight());
        activity.robotInfo.setmRobotStatus(info.getmRobotStatus());
        activity.robotInfo.getContact().setStatus(info.getContact().getStatus());
        // Skips the redraw for 5000 ms after the last user command, so the picker is not reset to
        // server state while the user is still adjusting it.
        if (activity.resumed && System.currentTimeMillis() - activity.lastCommandTime > activity.refreshIntervalMs) {
            activity.updateViews(true);
        }
        activity.scheduleRefresh(true);
    }

    @Override
    public ResponseBean<RobotInfo> sendRequest() {
        ResponseBean<RobotInfo> bean = (new IdentityRequest()).getLampInfo(activity.robotInfo.getContact().getJID());
        return bean;
    }
}
