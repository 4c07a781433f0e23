/*
 * Pushes a new working status string to the robot's AWS IoT thing and reflects the reply on the
 * gyro screen. sendRequest sets status "1" whatever updateWorkingStatus returns. onSuccess reads
 * state.desired.working_status into robotInfo and calls updateStatusView(false); onFail only logs
 * the reply.
 */
package com.soltavan.roundball.activity.simple;

import com.soltavan.roundball.model.ResponseBean;

import org.json.JSONException;
import org.json.JSONObject;

import lib.common.base.net.ResponseCallback;
import app.core.base.util.Logger;
import app.core.base.util.RobotUtil;
import app.aws.AwsServiceManager;
import app.aws.RobotCloud;

class MsgRecord extends ResponseCallback<String> {
    final GyroH320Activity activity;
    final String status;

    MsgRecord(GyroH320Activity activity, String status) {
        this.activity = activity;
        this.status = status;
    }

    @Override
    public void onFail(ResponseBean<String> response) {

        Logger.d(MsgRecord.class.getSimpleName(), "控制机器人失败：" + response.getObject());
    }

    @Override
    public void onSuccess(ResponseBean<String> response) {

        Logger.d(MsgRecord.class.getSimpleName(), "控制机器人：" + response.getObject());

        try {
            JSONObject temp = new JSONObject(response.getObject());
            JSONObject reported = temp.getJSONObject("state").getJSONObject("desired");
            String workingStatus = reported.optString("working_status");
            RobotUtil.applyWorkingStatus(activity.robotInfo, workingStatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This call sits outside the try, so the status view is redrawn even when the reply cannot
        // be parsed.
        activity.updateStatusView(false);
    }

    @Override
    public ResponseBean<String> sendRequest() {
        ResponseBean<String> result = new ResponseBean<>();
        String reply = RobotCloud.updateWorkingStatus(activity.robotInfo.getThing_Name(),
                status, AwsServiceManager.getInstance().getIotDataClient());
        result.setStatus("1");
        result.setObject(reply);
        return result;
    }
}
