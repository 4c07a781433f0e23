/*
 * Sends a new set temperature to the robot's thermostat shadow and updates the
 * TemperaRobotActivity once the call returns. On success the loading dialog closes, the desired
 * text shows targetTemp and lastSetTemp takes that value; on failure only the dialog closes and
 * the error info is logged.
 */
package com.soltavan.roundball.activity.simple.gyro;

import com.amazonaws.services.iotdata.AWSIotDataClient;
import com.soltavan.roundball.model.ResponseBean;

import java.util.HashMap;

import lib.common.base.net.ResponseCallback;
import app.core.base.util.LoadingDialog;
import app.core.base.util.Logger;
import app.aws.AwsServiceManager;
import app.aws.RobotCloud;

class SetTemperatureRequest extends ResponseCallback<String> {

    final TemperaRobotActivity activity;
    final double temperature;
    final boolean flag;

    SetTemperatureRequest(TemperaRobotActivity activity, double temperature, boolean flag) {
        this.activity = activity;
        this.temperature = temperature;
        this.flag = flag;
    }

    @Override
    public void onSuccess(ResponseBean<String> result) {
        LoadingDialog.dismiss();
        Logger.d("温控器控制成功", result.getObject());
        activity.setViewsVisibility(0, 8);
        activity.showTemp(activity.desireText, activity.targetTemp);
        // lastSetTemp is the value ModeClickListener later restores targetTemp to.
        activity.lastSetTemp = activity.targetTemp;
        activity.setTitleMode(true);
    }

    @Override
    public void onFail(ResponseBean<String> result) {
        LoadingDialog.dismiss();
        Logger.d("温控器控制失败", result.getInfo());
    }

    @Override
    public ResponseBean<String> sendRequest() {
        HashMap<String, Object> map = new HashMap<>();
        // The value is sent doubled under "set_tem", so 22.5 goes out as 45.0.
        map.put("set_tem", temperature * 2);
        AWSIotDataClient iotDataClient = AwsServiceManager.getInstance().getIotDataClient();
        return RobotCloud.controlThermostat(activity.robotInfo.getThing_Name(), map, iotDataClient, flag);
    }
}
