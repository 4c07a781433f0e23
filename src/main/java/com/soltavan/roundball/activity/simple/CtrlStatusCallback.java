/*
 * Sends the activity's commandParams as a control command to the robot's AWS IoT thing and applies
 * the returned state to the shared robotInfo. sendRequest wraps the raw reply in a ResponseBean
 * with status "-100" when the reply equals "error" in any case, and "1" otherwise. onSuccess reads
 * state.desired, updates working and fan status, then calls fetchIdentity and
 * scheduleStatusRefresh.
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

class CtrlStatusCallback extends ResponseCallback<String> {
    final SRobotCtrlActivity activity;

    CtrlStatusCallback(SRobotCtrlActivity activity) {
        this.activity = activity;
    }

    /**
     * Empty: a failed command leaves robotInfo as it was and schedules no further status refresh.
     */
    @Override
    public void onFail(ResponseBean<String> response) {
    }

    @Override
    public void onSuccess(ResponseBean<String> response) {

        Logger.d(CtrlStatusCallback.class.getSimpleName(), "控制机器人：" + response.getObject());

        try {
            // A reply that is not JSON, or that lacks state.desired, throws JSONException. The
            // exception is only printed, so fetchIdentity and the refresh are skipped in that
            // case.
            JSONObject temp = new JSONObject(response.getObject());
            JSONObject reported = temp.getJSONObject("state").getJSONObject("desired");
            // optString returns an empty string for an absent key, so missing fields reach
            // RobotUtil as "".
            String workingStatus = reported.optString("working_status");
            RobotUtil.applyWorkingStatus(activity.robotInfo, workingStatus);
            String fanStatus = reported.optString("fan_status");
            int status = RobotUtil.parseFanStatus(fanStatus);
            Logger.d("风力状态",fanStatus+"----"+status);
            activity.robotInfo.getmRobotStatus().setRobotFanStatus(status);

            activity.fetchIdentity();
            activity.scheduleStatusRefresh();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public ResponseBean<String> sendRequest() {
        ResponseBean<String> result = new ResponseBean<>();
        String reply = RobotCloud.sendControlCommand(activity.robotInfo.getThing_Name(),
                activity.commandParams, AwsServiceManager.getInstance().getIotDataClient());

        if (reply.equalsIgnoreCase("error")) {
            result.setStatus("-100");
        } else {
            result.setStatus("1");
        }
        result.setObject(reply);
        return result;
    }
}
