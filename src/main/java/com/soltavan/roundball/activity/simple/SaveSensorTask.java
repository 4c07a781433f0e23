/*
 * Sends a settings map to the robot's thing through RobotCloud.controlThermostat, with the refresh
 * flag and the shared IoT data client. On success it reads state.desired and stores a non-empty
 * control_mode into activity.controlMode. Failures are ignored.
 */
package com.soltavan.roundball.activity.simple;

import android.text.TextUtils;

import com.soltavan.roundball.model.ResponseBean;

import com.amazonaws.services.iotdata.AWSIotDataClient;

import java.util.HashMap;

import org.json.JSONObject;

import lib.common.base.net.ResponseCallback;
import app.core.base.util.Logger;
import app.aws.AwsServiceManager;
import app.aws.RobotCloud;

class SaveSensorTask extends ResponseCallback<String> {
    final SRobotDetailActivity activity;
    final HashMap settings;
    final boolean refresh;

    SaveSensorTask(SRobotDetailActivity activity, HashMap settings, boolean refresh) {
        this.activity = activity;
        this.settings = settings;
        this.refresh = refresh;
    }

    @Override
    public void onFail(ResponseBean<String> response) {
    }

    @Override
    public void onSuccess(ResponseBean<String> response) {

        try {

            JSONObject json = new JSONObject(response.getObject());
            // optJSONObject returns null for a missing key, so a reply without state or desired
            // throws NullPointerException here. The broad catch prints it and leaves controlMode
            // unchanged.
            JSONObject desired = json.optJSONObject("state").optJSONObject("desired");
            desired.optString("working_status");
            String controlMode = desired.optString("control_mode");
            // An empty control_mode, as from an absent key, keeps the previous mode.
            if (controlMode != null && !TextUtils.isEmpty(controlMode))
                activity.controlMode = controlMode;
            Logger.d("控制结果:",response.getObject());
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public ResponseBean<String> sendRequest() {

        AWSIotDataClient client = AwsServiceManager.getInstance().getIotDataClient();
        return RobotCloud.controlThermostat(activity.robotInfo.getThing_Name(),
                settings, client, refresh);
    }
}
