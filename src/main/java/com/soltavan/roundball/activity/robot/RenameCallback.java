/*
 * Renames an AWS robot through the cloud device-manager call and broadcasts the new nickname.
 * sendRequest sends a "rename" request built from the activity's robotInfo and the stored
 * nickname. onSuccess shows a toast, posts event 2101 on the default EventBus with the robot's JID
 * and new nickname, and closes RobotNoteActivity. onFail only shows a toast.
 */
package com.soltavan.roundball.activity.robot;

import android.os.Bundle;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.model.EventBean;
import com.soltavan.roundball.model.ResponseBean;
import com.soltavan.roundball.model.lambda.ConfigThingInfo;

import lib.common.base.net.ResponseCallback;
import app.core.base.util.Logger;
import lib.common.base.util.ToastUtils;
import app.aws.AwsServiceManager;
import app.aws.RobotCloud;

import de.greenrobot.event.EventBus;

class RenameCallback extends ResponseCallback {
    final RobotNoteActivity activity;
    final String nickName;

    RenameCallback(RobotNoteActivity robotNoteActivity, String str) {
        this.activity = robotNoteActivity;
        this.nickName = str;
    }

    @Override
    public ResponseBean sendRequest() {
        // Stays null and is returned when building or sending the request throws.
        ResponseBean responseBean = null;
        try {
            ConfigThingInfo configThingInfo = new ConfigThingInfo();
            configThingInfo.setDevice_Manager_Request("rename");
            configThingInfo.setIdentity_Id(this.activity.robotInfo.getIdentity_Id());
            configThingInfo.setRegion_Info(this.activity.robotInfo.getRegion_Info());
            configThingInfo.setThing_Name(this.activity.robotInfo.getThing_Name());
            configThingInfo.setThing_New_Nick_Name(this.nickName);
            Logger.debug("修改昵称：", configThingInfo.toString());
            // Region info is sent along with identity and thing name, and the lambda factory comes
            // from the AwsServiceManager singleton.
            return RobotCloud.manageDevice(configThingInfo, AwsServiceManager.getInstance().getLambdaFactory());
        } catch (Exception e) {
            Logger.debug("修改昵称异常：", "");
            e.printStackTrace();
            return responseBean;
        }
    }

    @Override
    public void onSuccess(ResponseBean responseBean) {
        ToastUtils.show(this.activity.thisActivity, R.string.toast_set_success);
        // Subscribers find the robot by "intent_str" (its contact JID) and the new name by
        // "intent_str2".
        Bundle bundle = new Bundle();
        bundle.putString("intent_str", this.activity.robotInfo.getContact().getJID());
        bundle.putString("intent_str2", this.nickName);
        EventBus.getDefault().post(new EventBean(2101, bundle));
        // The screen closes only after the event is posted. On failure it stays open, so the user
        // can retry.
        this.activity.finish();
    }

    @Override
    public void onFail(ResponseBean responseBean) {
        ToastUtils.show(this.activity.thisActivity, R.string.toast_set_failed);
    }
}
