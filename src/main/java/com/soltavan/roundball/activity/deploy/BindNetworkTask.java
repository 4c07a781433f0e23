/*
 * Each attempt is a fresh task: sendRequest runs an HTTP call bound to the given hotspot Network,
 * and onFail either asks the activity for the next attempt or gives up.
 */
package com.soltavan.roundball.activity.deploy;

import android.net.Network;

import com.soltavan.roundball.model.ResponseBean;

import app.common.core.util.http.HttpHelper;
import app.core.base.util.RobotUtil;
import app.util.DensityUtils;
import lib.common.base.net.ResponseCallback;

/**
 * Posts the set-up body to the device's own address over its hotspot; success then shows once the
 * device reports online, and the fourth failed attempt ends in failure.
 */
class BindNetworkTask extends ResponseCallback<Boolean> {
    final DeploySimpleEndOld2Activity activity;
    final Network network;
    /**
     * Counts sends: if the first attempt is 1, failures at 1, 2 and 3 retry, and the failure at 4
     * shows failure.
     */
    final int attempt;

    BindNetworkTask(DeploySimpleEndOld2Activity activity, Network network, int attempt) {
        this.activity = activity;
        this.network = network;
        this.attempt = attempt;
    }

    @Override
    public ResponseBean<Boolean> sendRequest() {
        // The one-second wait comes before every send, retries included, so attempts are spaced at
        // least a second apart.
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
        // The device now joins the home network; the activity waits for it to come online.
    }

    @Override
    public void onFail(ResponseBean<Boolean> response) {
        if (attempt > 3) {
            activity.showFailure();
        } else {
            // Retries go through the activity, which builds the next task with the count raised by
            // one.
            activity.bindNetwork(attempt + 1);
        }
    }
}
