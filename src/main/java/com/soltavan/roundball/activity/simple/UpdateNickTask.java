/*
 * Updates a robot's nickname in the cloud, then locally. sendRequest fills an UpdateThingInfo with
 * currentRobot's family, identity, room, thing name and commonly-used flag plus the new nickname,
 * and sends it with RobotCloud.updateThingInfo. On success it shows a toast, saves the nickname
 * locally through SaveNickRunnable, posts EventBean 2101 and finishes the screen. Failure only
 * toasts the error info.
 */
package com.soltavan.roundball.activity.simple;

import android.os.Bundle;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.model.EventBean;
import com.soltavan.roundball.model.ResponseBean;
import com.soltavan.roundball.model.lambda.BaseLambdaResponse;
import com.soltavan.roundball.model.lambda.UpdateThingInfo;

import lib.common.base.net.ResponseCallback;
import lib.common.base.task.TaskDispatcher;
import lib.common.base.util.ToastUtils;
import app.aws.RobotCloud;
import de.greenrobot.event.EventBus;

class UpdateNickTask extends ResponseCallback<BaseLambdaResponse> {
    final SRobotNoteActivity activity;
    final String nickname;

    UpdateNickTask(SRobotNoteActivity activity, String nickname) {
        this.activity = activity;
        this.nickname = nickname;
    }

    @Override
    public void onFail(ResponseBean<BaseLambdaResponse> response) {

        ToastUtils.show(activity.thisActivity, response.getInfo());
    }

    @Override
    public void onSuccess(ResponseBean<BaseLambdaResponse> response) {

        ToastUtils.show(activity.thisActivity, R.string.toast_set_success);
        // The local write is handed to TaskDispatcher rather than run inline, and only after the
        // cloud accepted the change, so local storage is updated only when the cloud update
        // succeeded.
        TaskDispatcher.getInstance().execute(new SaveNickRunnable(this));
        Bundle bundle = new Bundle();
        // Keys intent_str and intent_str2 carry the JID and the new nickname to subscribers of
        // event 2101.
        bundle.putString("intent_str", activity.currentRobot.getContact().getJID());
        bundle.putString("intent_str2", nickname);
        EventBus.getDefault().post(new EventBean(2101, bundle));
        activity.finish();
    }

    @Override
    public ResponseBean<BaseLambdaResponse> sendRequest() {
        UpdateThingInfo data = new UpdateThingInfo();
        data.setFamily_Id(activity.currentRobot.getFamily_id());
        data.setIdentity_Id(activity.currentRobot.getIdentity_Id());
        data.setIs_CommonlyUsed_Thing(activity.currentRobot.isCommonThing());
        data.setRoom_Id(activity.currentRobot.getRoom_id());
        data.setThing_Name(activity.currentRobot.getThing_Name());
        data.setThing_Nick_Name(nickname);
        ResponseBean<BaseLambdaResponse> resp = RobotCloud.updateThingInfo(data);

        return resp;
    }
}
