/*
 * Changes a robot's working status through RobotCloud.updateWorkingStatus for TabQT360wActivity.
 * The desired working_status from the reply is then applied to robotInfo via
 * RobotUtil.applyWorkingStatus, and the screen is redrawn with updateViews(false).
 */
package com.soltavan.roundball.activity.simple.gyro;

import com.soltavan.roundball.model.ResponseBean;
import lib.common.base.net.ResponseCallback;
import app.core.base.util.Logger;
import app.core.base.util.RobotUtil;
import app.aws.AwsServiceManager;
import app.aws.RobotCloud;

import org.json.JSONException;
import org.json.JSONObject;

class WorkingStatusTask extends ResponseCallback<String> {
    final TabQT360wActivity activity;
    final String workingStatus;

    WorkingStatusTask(TabQT360wActivity tabQT360wActivity, String str) {
        this.activity = tabQT360wActivity;
        this.workingStatus = str;
    }

    @Override
    public ResponseBean<String> sendRequest() {
        ResponseBean<String> responseBean = new ResponseBean<>();
        String updateWorkingStatus = RobotCloud.updateWorkingStatus(this.activity.robotInfo.getThing_Name(), this.workingStatus,
                AwsServiceManager.getInstance().getIotDataClient());
        // sendRequest never reports an error itself: it always sets status "1" and wraps whatever
        // string the cloud call returned.
        responseBean.setStatus("1");
        responseBean.setObject(updateWorkingStatus);
        return responseBean;
    }

    @Override
    public void onSuccess(ResponseBean<String> responseBean) {
        Logger.d(WorkingStatusTask.class.getSimpleName(), "控制机器人：" + responseBean.getObject());
        // A reply that is not JSON or lacks state.desired only prints a stack trace, yet
        // updateViews still runs with robotInfo unchanged.
        try {
            RobotUtil.applyWorkingStatus(this.activity.robotInfo,
                    new JSONObject(responseBean.getObject()).getJSONObject("state").getJSONObject(
                            "desired").optString("working_status"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.activity.updateViews(false);
    }

    @Override
    public void onFail(ResponseBean<String> responseBean) {
        // A failure is logged only, and the views keep their previous state.
        Logger.d(WorkingStatusTask.class.getSimpleName(),
                "控制机器人失败：" + responseBean.getObject());
    }
}
