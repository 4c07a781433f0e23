/*
 * Fetches the robot's firmware version for RobotDetailActivity and shows it in txtNum. On success
 * it also updates the delete button and, for controllable robots, loads contact status. On failure
 * the info is only logged.
 */
package com.soltavan.roundball.activity.robot;

import com.soltavan.roundball.model.ResponseBean;

import lib.common.base.net.ResponseCallback;
import app.core.base.util.Logger;
import app.core.base.util.RobotUtil;
import app.aws.RobotCloud;

class RobotVersionCallback extends ResponseCallback<String> {
    final RobotDetailActivity activity;

    RobotVersionCallback(RobotDetailActivity robotDetailActivity) {
        this.activity = robotDetailActivity;
    }

    @Override
    public ResponseBean<String> sendRequest() {
        return RobotCloud.queryFirmwareVersion(this.activity.robotInfo.getThing_Name());
    }

    @Override
    public void onSuccess(ResponseBean<String> responseBean) {
        String object = responseBean.getObject();
        this.activity.txtNum.setText(object);
        // The delete button gets controllability and whether the contact is not shared. This call
        // runs on every success, even when the robot is not controllable.
        boolean controllable = RobotUtil.isControllable(this.activity.robotInfo);
        this.activity.updateDeleteButton(controllable, !RobotUtil.isShared(this.activity.robotInfo.getContact()));
        // Contact status is loaded only after a version was fetched and only for controllable
        // robots.
        if (controllable) {
            this.activity.loadContactStatus();
        }
    }

    @Override
    public void onFail(ResponseBean<String> responseBean) {
        Logger.debug("error_version", responseBean.getInfo());
    }
}
