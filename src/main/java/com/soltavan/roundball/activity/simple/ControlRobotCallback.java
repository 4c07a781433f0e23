/*
 * Request callback for GyroM178Activity that pushes the activity's params to its IoT thing as a
 * control command. It sends through RobotCloud with the shared IoT data client. On success it
 * reads the desired working_status from the reply into robotInfo, then refreshes the screen.
 * Failures are only logged.
 */
package com.soltavan.roundball.activity.simple;

import com.soltavan.roundball.model.ResponseBean;

import lib.common.base.net.ResponseCallback;
import app.core.base.util.Logger;
import app.core.base.util.RobotUtil;
import app.aws.AwsServiceManager;
import app.aws.RobotCloud;

import org.json.JSONException;
import org.json.JSONObject;

class ControlRobotCallback extends ResponseCallback<String> {

    final GyroM178Activity activity;

    ControlRobotCallback(GyroM178Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(ResponseBean<String> responseBean) {
        Logger.d(ControlRobotCallback.class.getSimpleName(), "控制机器人失败："+responseBean.getObject());
    }
    @Override
    public void onSuccess(ResponseBean<String> responseBean) {
        Logger.d(ControlRobotCallback.class.getSimpleName(), "控制机器人："+responseBean.getObject());
        try {
            // Expects a reply shaped as {"state":{"desired":{...}}}; a missing level throws
            // JSONException, which is caught, and the UI is still refreshed below.
            JSONObject root = new JSONObject(responseBean.getObject());
            JSONObject state = root.getJSONObject("state");
            JSONObject desired = state.getJSONObject("desired");
            // optString yields "" when working_status is absent, and that empty value is still
            // passed on.
            String workingStatus = desired.optString("working_status");
            RobotUtil.updateWorkingStatus(activity.robotInfo, workingStatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs whether or not parsing succeeded, so the screen redraws after every successful
        // send.
        activity.refreshUi(false);
    }
    @Override
    public ResponseBean<String> sendRequest() {
        ResponseBean<String> responseBean = new ResponseBean<>();
        String result = RobotCloud.sendControlCommand(activity.robotInfo.getThing_Name(), activity.params, AwsServiceManager.getInstance().getIotDataClient());
        // Status "1" is set whatever the returned string holds.
        responseBean.setStatus("1");
        responseBean.setObject(result);
        return responseBean;
    }
}
