/*
 * Deletes one displayed appointment through the cloud for DeviceBespokeActivity. sendRequest
 * identifies the robot from robotInfo and sends the automation ids of the appointment's on and off
 * halves. On success it reloads the list and shows a toast; on failure it dismisses the loading
 * dialog and shows a failure toast.
 */
package com.soltavan.roundball.activity.robot;

import android.widget.Toast;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.model.AppointmentBean;
import com.soltavan.roundball.model.ResponseBean;
import com.soltavan.roundball.model.lambda.BaseLambdaResultInfo;
import com.soltavan.roundball.model.lambda.DeleteBespokeRequest;

import lib.common.base.net.ResponseCallback;
import app.core.base.util.GsonUtil;
import app.core.base.util.LoadingDialog;
import app.core.base.util.Logger;
import lib.common.base.util.ToastUtils;
import app.aws.RobotCloud;

import java.util.ArrayList;

class DeleteBespokeCallback extends ResponseCallback<BaseLambdaResultInfo> {
    final DeviceBespokeActivity activity;
    final AppointmentBean bean;

    DeleteBespokeCallback(DeviceBespokeActivity deviceBespokeActivity, AppointmentBean appointmentBean) {
        this.activity = deviceBespokeActivity;
        this.bean = appointmentBean;
    }

    @Override
    public ResponseBean<BaseLambdaResultInfo> sendRequest() {
        DeleteBespokeRequest deleteBespokeRequest = new DeleteBespokeRequest();
        deleteBespokeRequest.setThing_Name(this.activity.robotInfo.getThing_Name());
        deleteBespokeRequest.setIdentity_Id(this.activity.robotInfo.getIdentity_Id());
        deleteBespokeRequest.setFamily_Id(this.activity.robotInfo.getFamily_id());
        deleteBespokeRequest.setRoom_Id(this.activity.robotInfo.getRoom_id());
        // One appointment can stand for two cloud entries, its on time and its off time. Both ids
        // go in a single request.
        ArrayList<String> arrayList = new ArrayList<>();
        AppointmentBean.AppointmentInfoBean on = this.bean.getOn();
        AppointmentBean.AppointmentInfoBean off = this.bean.getOff();
        // A half that is null adds no id. The list holds 0, 1 or 2 ids, on before off.
        if (on != null) {
            arrayList.add(on.getAppointment_id());
        }
        if (off != null) {
            arrayList.add(off.getAppointment_id());
        }
        deleteBespokeRequest.setAuto_Id(arrayList);
        Logger.debug("删除该条预约：", GsonUtil.getGson().toJson(deleteBespokeRequest));
        return RobotCloud.deleteBespoke(deleteBespokeRequest);
    }

    @Override
    public void onSuccess(ResponseBean<BaseLambdaResultInfo> responseBean) {
        // The list is rebuilt by reloadBespokes instead of removing the bean locally. Toast
        // duration 0 is Toast.LENGTH_SHORT.
        this.activity.reloadBespokes();
        Toast.makeText(this.activity, R.string.toast_delete_success, 0).show();
    }

    @Override
    public void onFail(ResponseBean<BaseLambdaResultInfo> responseBean) {
        // Failure dismisses the dialog here, because no reload follows.
        LoadingDialog.dismiss();
        ToastUtils.show(this.activity.thisActivity, R.string.toast_delete_failed);
    }
}
