/*
 * Runs the activity's own checkUpgrade request, stores the result in upgradeCheck and shows the
 * hint dot when it reports request_result 2.
 */
package com.soltavan.roundball.activity.robot;

import com.soltavan.roundball.model.ResponseBean;
import com.soltavan.roundball.model.RobotUpgradeCheckBean;

import lib.common.base.net.ResponseCallback;

class UpgradeCheckCallback extends ResponseCallback<RobotUpgradeCheckBean> {
    final RobotDetailActivity activity;

    UpgradeCheckCallback(RobotDetailActivity robotDetailActivity) {
        this.activity = robotDetailActivity;
    }

    @Override
    public ResponseBean<RobotUpgradeCheckBean> sendRequest() {
        return this.activity.checkUpgrade();
    }

    @Override
    public void onSuccess(ResponseBean<RobotUpgradeCheckBean> responseBean) {
        this.activity.upgradeCheck = responseBean.getObject();
        // A result of 2 makes the dot VISIBLE. Any other value makes it INVISIBLE, which keeps its
        // layout space.
        if (this.activity.upgradeCheck.getRequest_result() == 2) {
            this.activity.hintPoint.setVisibility(0);
        } else {
            this.activity.hintPoint.setVisibility(4);
        }
    }

    /**
     * On failure, upgradeCheck and the dot keep their previous values.
     */
    @Override
    public void onFail(ResponseBean<RobotUpgradeCheckBean> responseBean) {
    }
}
