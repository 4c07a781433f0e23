/*
 * Each attempt is a new task: sendRequest waits one second and sends over the hotspot Network,
 * onSuccess switches the screen to the sent state, and onFail starts the next attempt through
 * startDeploy or shows the error.
 */
package com.soltavan.roundball.activity.deploy;

import android.net.Network;
import android.view.View;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.model.ResponseBean;

import app.common.core.util.http.HttpHelper;
import app.core.base.util.RobotUtil;
import app.util.DensityUtils;
import lib.common.base.net.ResponseCallback;

/**
 * Posts the set-up body to the device's own address over its hotspot; after the fourth failed
 * attempt the send error is shown.
 */
class DeployNetworkTask extends ResponseCallback<Boolean> {
    final DeploySimpleEndOldActivity activity;
    final Network network;
    final int attempt;

    DeployNetworkTask(DeploySimpleEndOldActivity activity, Network network, int attempt) {
        this.activity = activity;
        this.network = network;
        this.attempt = attempt;
    }

    @Override
    public ResponseBean<Boolean> sendRequest() {
        DensityUtils.sleep(1000L);
        // The device type found from targetName picks which device address and path receive the
        // request.
        if (RobotUtil.isSetWifiDevice(activity.targetName)) {
            return new HttpHelper().request(activity.robotTag, "http://192.168.4.1/config?command=setwifi", network);
        }
        return new HttpHelper().request(activity.robotTag, "http://192.168.99.1", network);
    }

    @Override
    public void onSuccess(ResponseBean<Boolean> response) {
        // Status image and text change first so the result is visible before the over button
        // appears.
        activity.stateImage.setImageResource(R.drawable.img_deploy_send_ok);
        activity.stateText.setText(R.string.deploy_connect_send_ok);
        // Marks success, so the over button leads home.
        activity.finished = true;
        // deploying is cleared together with finished being set, which ends the in-progress state.
        activity.deploying = false;
        activity.overButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFail(ResponseBean<Boolean> response) {
        // Counting from 1, failures of attempts 1 to 3 retry and the failure of attempt 4 is
        // final.
        if (attempt > 3) {
            activity.stateImage.setImageResource(R.drawable.img_deploy_send_error);
            activity.stateText.setText(R.string.deploy_connect_send_error);
            // On final failure the over button gets a different label, and finished is not set.
            activity.overButton.setText(R.string.swConfig_hint9);
            activity.overButton.setVisibility(View.VISIBLE);
        } else {
            // Cleared before the retry, so the next attempt starts from a not-deploying state.
            activity.deploying = false;
            activity.startDeploy(attempt + 1);
        }
    }
}
