/*
 * Sends the supplied map to the robot's thermostat shadow via RobotCloud.controlThermostat, using
 * the thing name from the owning TctTimingActivity and the flag given at construction. On success
 * the result text is only logged, and failure is ignored, so neither path touches the activity's
 * weekData or list.
 */
package com.soltavan.roundball.activity.simple.gyro;

import com.amazonaws.services.iotdata.AWSIotDataClient;
import com.soltavan.roundball.model.ResponseBean;

import java.util.HashMap;

import lib.common.base.net.ResponseCallback;
import app.core.base.util.Logger;
import app.aws.AwsServiceManager;
import app.aws.RobotCloud;

class DeleteTaskRequest extends ResponseCallback<String> {

    final TctTimingActivity activity;
    final HashMap map;
    final boolean flag;

    DeleteTaskRequest(TctTimingActivity activity, HashMap map, boolean flag) {
        this.activity = activity;
        this.map = map;
        this.flag = flag;
    }

    @Override
    public void onSuccess(ResponseBean<String> result) {
        Logger.log("删除结果：", result.getObject());
    }

    @Override
    public void onFail(ResponseBean<String> result) {

    }

    @Override
    public ResponseBean<String> sendRequest() {
        AWSIotDataClient iotDataClient = AwsServiceManager.getInstance().getIotDataClient();
        return RobotCloud.controlThermostat(activity.robotInfo.getThing_Name(), map, iotDataClient, flag);
    }
}
