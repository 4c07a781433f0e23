/*
 * Sends a settings map as a control command to the robot's AWS IoT thing and applies the returned
 * desired state to the gyro screen. sendRequest wraps the raw reply in a ResponseBean with status
 * "-100" for a reply equal to "error" ignoring case, and "1" otherwise. onSuccess copies the
 * working status and the parsed fan status into robotInfo, then redraws with
 * updateStatusView(false); onFail does nothing.
 */
package com.soltavan.roundball.activity.simple;

import com.soltavan.roundball.model.ResponseBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import lib.common.base.net.ResponseCallback;
import app.core.base.util.Logger;
import app.core.base.util.RobotUtil;
import app.aws.AwsServiceManager;
import app.aws.RobotCloud;

class MenuPopup extends ResponseCallback<String> {
    final GyroH320Activity activity;
    final HashMap settings;

    MenuPopup(GyroH320Activity activity, HashMap settings) {
        this.activity = activity;
        this.settings = settings;
    }

    @Override
    public void onSuccess(ResponseBean<String> response) {

        Logger.d(MenuPopup.class.getSimpleName(), "控制机器人：" + response.getObject());

        try {
            // A non-JSON reply or a missing state.desired throws JSONException, which is printed
            // and skips updateStatusView.
            JSONObject temp = new JSONObject(response.getObject());
            JSONObject reported = temp.getJSONObject("state").getJSONObject("desired");
            String workingStatus = reported.optString("working_status");
            RobotUtil.applyWorkingStatus(activity.robotInfo, workingStatus);
            String fanStatus = reported.optString("fan_status");
            // The raw fan_status string is logged beside the int that RobotUtil derives from it.
            int status = RobotUtil.parseFanStatus(fanStatus);
            Logger.d("风力状态",fanStatus+"----"+status);
            activity.robotInfo.getmRobotStatus().setRobotFanStatus(status);
            activity.updateStatusView(false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFail(ResponseBean<String> response) {
    }

    @Override
    public ResponseBean<String> sendRequest() {
        ResponseBean<String> result = new ResponseBean<>();
        String reply = RobotCloud.sendControlCommand(activity.robotInfo.getThing_Name(),
                settings, AwsServiceManager.getInstance().getIotDataClient());

        if (reply.equalsIgnoreCase("error")) {
            result.setStatus("-100");
        } else {
            result.setStatus("1");
        }
        result.setObject(reply);
        return result;
    }
}
