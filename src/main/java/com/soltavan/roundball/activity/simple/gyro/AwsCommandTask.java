/*
 * Runs a thermostat control request for TctAddActivity. sendRequest hands the caller's settings
 * map and retry flag to RobotCloud.controlThermostat for the activity's thingName. The outcome is
 * only logged and is never applied to the screen.
 */
package com.soltavan.roundball.activity.simple.gyro;

import com.soltavan.roundball.model.ResponseBean;
import lib.common.base.net.ResponseCallback;
import app.core.base.util.Logger;
import app.aws.AwsServiceManager;
import app.aws.RobotCloud;

import java.util.HashMap;

class AwsCommandTask extends ResponseCallback<String> {
    final TctAddActivity activity;
    final HashMap map;
    final boolean retry;

    AwsCommandTask(TctAddActivity tctAddActivity, HashMap hashMap, boolean z) {
        this.activity = tctAddActivity;
        this.map = hashMap;
        this.retry = z;
    }

    @Override
    public ResponseBean<String> sendRequest() {
        // The map is sent exactly as the caller built it; this task neither inspects nor adds
        // keys.
        return RobotCloud.controlThermostat(this.activity.thingName, this.map, AwsServiceManager.getInstance().getIotDataClient(), this.retry);
    }

    @Override
    public void onSuccess(ResponseBean<String> responseBean) {
        Logger.print("控制结果：-----：", responseBean.getObject());
    }

    @Override
    public void onFail(ResponseBean<String> responseBean) {
        Logger.print("look-aws-request", "aws请求失败");
    }
}
