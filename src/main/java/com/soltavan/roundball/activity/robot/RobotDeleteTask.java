/*
 * Deletes the robot through RobotCloud.deleteThingByRoom as a background request and closes the
 * detail screen whatever the outcome. Both outcomes log the response as JSON and post an EventBean
 * with code 2103 on the default EventBus, so subscribers hear of the delete attempt either way.
 * Only success attaches a payload and shows a toast.
 */
package com.soltavan.roundball.activity.robot;

import android.content.Context;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.model.EventBean;
import com.soltavan.roundball.model.ResponseBean;
import com.soltavan.roundball.model.lambda.BaseLambdaResponse;

import lib.common.base.net.ResponseCallback;
import app.core.base.util.GsonUtil;
import app.core.base.util.Logger;
import lib.common.base.util.ToastUtils;
import app.aws.RobotCloud;

import de.greenrobot.event.EventBus;

class RobotDeleteTask extends ResponseCallback<BaseLambdaResponse> {

    final RobotDetailActivity activity;

    RobotDeleteTask(RobotDetailActivity activity, Context context, String requestTag, boolean loading) {
        super(context, requestTag, loading);
        this.activity = activity;
    }

    @Override
    public void onFail(ResponseBean<BaseLambdaResponse> response) {
        Logger.debug("删除设备失败", GsonUtil.getInstance().toJson(response.getObject()));
        // Failure posts 2103 with no object, while success attaches a Boolean, so subscribers can
        // tell the two apart by the payload.
        EventBus.getDefault().post(new EventBean(2103));
        activity.finish();
    }

    @Override
    public void onSuccess(ResponseBean<BaseLambdaResponse> response) {
        Logger.debug("删除设备成功", GsonUtil.getInstance().toJson(response.getObject()));
        // The Boolean carries whether the deleted robot was AWS-flagged, e.g. true for an AWS
        // robot.
        EventBus.getDefault().post(new EventBean(2103, Boolean.valueOf(activity.robotInfo.getIsAwsRobot())));
        ToastUtils.show(activity.thisActivity, R.string.toast_delete_success);
        activity.finish();
    }

    @Override
    public ResponseBean<BaseLambdaResponse> sendRequest() {
        return RobotCloud.deleteThingByRoom(activity.robotInfo);
    }
}
