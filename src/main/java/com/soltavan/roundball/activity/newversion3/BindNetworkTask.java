/*
 * Sends the network set-up body to the device and moves the deploy screen to its next state when
 * the device accepts it. The target address depends on the mode. Smart config uses the robot URL
 * the activity recorded. Hotspot mode uses one of two fixed addresses chosen by RobotUtil.isApMode
 * on the robot's jid, with the request sent over the given Network.
 */
package com.soltavan.roundball.activity.newversion3;

import android.net.Network;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.model.ResponseBean;

import app.common.core.util.http.HttpHelper;
import app.core.base.util.RobotUtil;
import app.util.DensityUtils;
import lib.common.base.net.ResponseCallback;

/**
 * Posts the set-up body to the found device: to the address it answered smart config from, or in
 * hotspot mode to its fixed address over the hotspot. A failure tries again until the step times
 * out.
 */
class BindNetworkTask extends ResponseCallback<Boolean> {
    final SmarkAndApDeployActivity activity;
    final Network network;

    BindNetworkTask(SmarkAndApDeployActivity activity, Network network) {
        this.activity = activity;
        this.network = network;
    }

    @Override
    public ResponseBean<Boolean> sendRequest() {
        // Each attempt first waits one second, so the retries from onFail run at most about once a
        // second plus the time the request takes.
        DensityUtils.sleep(1000L);
        String url;
        if (!activity.apMode) {
            url = activity.robotUrl;
        } else if (RobotUtil.isApMode(activity.deployBean.robotJid)) {
            url = "http://192.168.4.1/config?command=setwifi";
        } else {
            url = "http://192.168.99.1";
        }
        return new HttpHelper().request(activity.deployBean.postBody, url, network);
    }

    @Override
    public void onSuccess(ResponseBean<Boolean> response) {
        // Marks the register step as reached in the step list before the bar starts moving.
        activity.registerText.setSelected(true);
        activity.registerText.setTextColor(activity.getResources().getColor(R.color.text_titl_color));
        // 45 % is where the wait for the device to register starts (90 s of 200 s).
        activity.setStateWithProgress(3, 45);
    }

    @Override
    public void onFail(ResponseBean<Boolean> response) {
        // Starts another attempt. The retries stop only when the timer in DeployHandlerCallback
        // ends the step with an error.
        activity.bindNetwork();
    }
}
