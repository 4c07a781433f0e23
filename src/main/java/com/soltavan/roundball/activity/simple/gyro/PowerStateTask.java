/*
 * Sets a thermostat's working_status through RobotCloud.controlThermostat and mirrors the reply on
 * TemperaRobotActivity. On success, "on" in any letter case marks the robot on, calls
 * setPowerState(true) and copies the adjust text into the desired text. Any other value turns the
 * robot off and shows OFF. A failed request changes nothing.
 */
package com.soltavan.roundball.activity.simple.gyro;

import com.soltavan.roundball.model.ResponseBean;
import lib.common.base.net.ResponseCallback;
import app.core.base.util.Logger;
import app.aws.AwsServiceManager;
import app.aws.RobotCloud;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class PowerStateTask extends ResponseCallback<String> {
    final TemperaRobotActivity activity;
    final boolean retry;
    final String status;

    PowerStateTask(TemperaRobotActivity temperaRobotActivity, String str, boolean z) {
        this.activity = temperaRobotActivity;
        this.status = str;
        this.retry = z;
    }

    @Override
    public ResponseBean<String> sendRequest() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("working_status", this.status);
        return RobotCloud.controlThermostat(this.activity.robotInfo.getThing_Name(), hashMap, AwsServiceManager.getInstance().getIotDataClient(), this.retry);
    }

    @Override
    public void onSuccess(ResponseBean<String> responseBean) {
        try {
            // The displayed state comes from the reply's state.desired object, not from the
            // requested status. A missing working_status key gives an empty string and so counts
            // as off. A missing state or desired object throws, and the screen stays as it was.
            String optString = new JSONObject(responseBean.getObject()).getJSONObject("state").getJSONObject("desired").optString("working_status");
            Logger.d("控制结果:", optString);
            this.activity.robotInfo.getmRobotStatus().setOn_off(optString.equalsIgnoreCase("on"));
            if (optString.equalsIgnoreCase("on")) {
                this.activity.setPowerState(true);
                this.activity.desireText.setText(this.activity.adjustText.getText());
                return;
            }
            this.activity.setPowerState(false);
            this.activity.desireText.setText("OFF");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFail(ResponseBean<String> responseBean) {
    }
}
