/*
 * Checks a simple Wi-Fi robot for a firmware upgrade through IdentityRequest on a background
 * callback. If the screen had no version, it first asks the robot for its version, then asks
 * whether that version has an upgrade. The version used is handed back with the result so the
 * screen can show it.
 */
package com.soltavan.roundball.activity.simple;

import android.text.TextUtils;

import com.soltavan.roundball.model.ResponseBean;
import com.soltavan.roundball.model.RobotUpgradeCheckBean;

import lib.common.base.net.ResponseCallback;
import lib.common.base.util.request.IdentityRequest;

/**
 * Asks a simple Wi-Fi robot for its firmware version when the screen does not know it yet, then
 * for the newest firmware for that version.
 */
class VersionQueryTask extends ResponseCallback<RobotUpgradeCheckBean> {
    final SRobotVersionActivity activity;
    /**
     * This is copied from the screen when the task is built and may be replaced by the version
     * read from the robot.
     */
    private String version;

    VersionQueryTask(SRobotVersionActivity activity) {
        this.activity = activity;
        this.version = activity.currentVersion;
    }

    @Override
    public ResponseBean<RobotUpgradeCheckBean> sendRequest() {
        IdentityRequest request = new IdentityRequest();
        String jid = activity.robotInfo.getContact().getJID();
        if (TextUtils.isEmpty(version)) {
            ResponseBean<String> versionBean = request.queryVersion(jid);
            // Status "1" is success. Any other status ends the task as failed, carrying the
            // robot's message for onCheckFailed.
            if (!"1".equals(versionBean.getStatus())) {
                ResponseBean<RobotUpgradeCheckBean> failed = new ResponseBean<>();
                failed.setStatusError();
                failed.setInfo(versionBean.getInfo());
                return failed;
            }
            version = versionBean.getObject();
        }
        // When a version is already known, only this single call is made.
        return request.checkUpgrade(jid, version, true);
    }

    @Override
    public void onSuccess(ResponseBean<RobotUpgradeCheckBean> response) {
        activity.onUpgradeChecked(version, response.getObject());
    }

    @Override
    public void onFail(ResponseBean<RobotUpgradeCheckBean> response) {
        activity.onCheckFailed(response.getInfo());
    }
}
