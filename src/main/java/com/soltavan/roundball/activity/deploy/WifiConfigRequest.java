/*
 * Sends the deploy post body to the device over the given Network and reacts to the outcome.
 * Success moves the deploy screen to state 3 at 40 percent. Failure logs the response info and
 * calls bindNetwork again.
 */
package com.soltavan.roundball.activity.deploy;

import android.net.Network;

import com.soltavan.roundball.model.ResponseBean;

import lib.common.base.net.ResponseCallback;
import app.util.DensityUtils;
import app.core.base.util.Logger;
import app.core.base.util.RobotUtil;
import app.common.core.util.http.HttpHelper;

/**
 * 通过设备热点把wifi配置发送给设备
 */
class WifiConfigRequest extends ResponseCallback<Boolean> {
    final DeploySimpleEnd2Activity activity;
    final android.net.Network network;

    WifiConfigRequest(final DeploySimpleEnd2Activity act, android.net.Network net) {
        activity = act;
        network = net;
    }

    @Override
    public void onFail(final ResponseBean<Boolean> resp) {
        Logger.warn((Object) ("onFail:" + resp.getInfo()));
        // Retries by rebinding; this class sets no limit on how often that happens.
        activity.bindNetwork();
    }

    @Override
    public void onSuccess(final ResponseBean<Boolean> resp) {
        activity.updateState(3,
                40);
    }

    @Override
    public ResponseBean<Boolean> sendRequest() {
        DensityUtils.sleep(1000L);
        // AP-mode robots get the setwifi command path on one fixed host, and other robots get the
        // body posted to a different fixed host root.
        if (RobotUtil.isApMode(activity.robotJid)) {
            return new HttpHelper().request(activity.deployBean.postBody,
                    "http://192.168.4.1/config?command=setwifi", network);
        }
        return new HttpHelper().request(activity.deployBean.postBody,
                "http://192.168.99.1", network);
    }
}
