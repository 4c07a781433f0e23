/*
 * Deletes the robot's thing through RobotCloud.deleteThingByRoom and closes the detail screen on
 * either outcome. Both outcomes post an EventBus EventBean with code 2103; on success the event
 * also carries whether the robot is an AWS robot, and a success toast is shown.
 */
package com.soltavan.roundball.activity.simple;

import android.content.Context;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.model.EventBean;
import com.soltavan.roundball.model.ResponseBean;
import com.soltavan.roundball.model.lambda.BaseLambdaResponse;

import lib.common.base.net.ResponseCallback;
import lib.common.base.util.ToastUtils;
import app.aws.RobotCloud;
import de.greenrobot.event.EventBus;

class DeleteRobotTask extends ResponseCallback<BaseLambdaResponse> {
    final SRobotDetailActivity activity;

    DeleteRobotTask(SRobotDetailActivity activity, Context context, String message, boolean showProgress) {
        super(context, message, showProgress);
        this.activity = activity;
    }

    @Override
    public void onFail(ResponseBean<BaseLambdaResponse> response) {
        // Failure still posts 2103 and finishes, so subscribers to that code are notified and the
        // screen closes even though the deletion did not go through.
        EventBus.getDefault().post(new EventBean(2103));
        activity.finish();
    }

    @Override
    public void onSuccess(ResponseBean<BaseLambdaResponse> response) {
        EventBus.getDefault().post(new EventBean(2103,(activity.robotInfo.getIsAwsRobot())));
        ToastUtils.show(activity.thisActivity, R.string.toast_delete_success);
        activity.finish();
    }

    @Override
    public ResponseBean<BaseLambdaResponse> sendRequest() {
        return RobotCloud.deleteThingByRoom(activity.robotInfo);
    }
}
