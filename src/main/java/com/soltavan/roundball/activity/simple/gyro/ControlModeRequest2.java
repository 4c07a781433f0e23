/*
 * Sends a thermostat control map to the robot's cloud device through RobotCloud.controlThermostat,
 * using the map and flag fixed at construction. When the returned shadow JSON holds a non-empty
 * desired control_mode, onSuccess stores it in the activity's controlMode field; onFail only
 * dismisses the loading indicator.
 */
package com.soltavan.roundball.activity.simple.gyro;

import android.text.TextUtils;

import com.amazonaws.services.iotdata.AWSIotDataClient;
import com.soltavan.roundball.model.ResponseBean;

import java.util.HashMap;

import org.json.JSONObject;

import lib.common.base.net.ResponseCallback;
import app.core.base.util.Logger;
import app.aws.AwsServiceManager;
import app.aws.RobotCloud;

/**
 * 发送控制命令，并从返回的shadow中读取control_mode。
 */
class ControlModeRequest2 extends ResponseCallback<String> {

    final TemperaCtrlModelActivity activity;
    final HashMap map;
    final boolean flag;

    ControlModeRequest2(TemperaCtrlModelActivity activity, HashMap map, boolean flag) {
        this.activity = activity;
        this.map = map;
        this.flag = flag;
    }

    @Override
    public void onSuccess(ResponseBean<String> result) {
        String shadow = result.getObject();
        try {
            JSONObject deviceObject = new JSONObject(shadow);
            // A shadow without a state or desired object makes optJSONObject return null, so the
            // chained call throws, the catch below only prints it, and controlMode is left
            // unchanged.
            JSONObject get = deviceObject.optJSONObject("state").optJSONObject("desired");
            String mode = get.optString("working_status");
            String mode2 = get.optString("control_mode");
            // optString returns "" for a missing key, so an absent control_mode keeps the previous
            // controlMode.
            if (mode2 != null && !TextUtils.isEmpty(mode2))
                activity.controlMode = mode2;
            Logger.d("控制结果:", shadow);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFail(ResponseBean<String> result) {
        activity.dismissLoading();
    }

    @Override
    public ResponseBean<String> sendRequest() {
        AWSIotDataClient iotDataClient = AwsServiceManager.getInstance().getIotDataClient();
        return RobotCloud.controlThermostat(activity.robotInfo.getThing_Name(), map, iotDataClient, flag);
    }
}
