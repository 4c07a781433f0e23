/*
 * Loads the bespoke schedule for DeviceBespokeActivity from the cloud and rebuilds the activity's
 * appointments and autoList from it. sendRequest builds the query from the activity's robotInfo.
 * onSuccess turns each returned QueryAutoBean into an AppointmentBean and files its time info
 * under on or off using the desired shadow state. Each kept appointment is added to both lists at
 * the same index, so the two lists stay parallel. onSuccess then refreshes the adapter and shows
 * the "no bespoke" hint when nothing was kept. onFail shows an error hint instead.
 */
package com.soltavan.roundball.activity.robot;

import android.text.TextUtils;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.model.AppointmentBean;
import com.soltavan.roundball.model.ResponseBean;
import com.soltavan.roundball.model.lambda.QueryAutoBean;
import com.soltavan.roundball.model.lambda.QueryBespokeRequest;
import com.soltavan.roundball.model.lambda.QueryBespokeResult;
import com.soltavan.roundball.model.lambda.ThingShadowBean;

import app.base.common.constant.RobotCtrlCommand;
import app.protocol.RobotModel;
import lib.common.base.net.ResponseCallback;
import app.core.base.util.LoadingDialog;
import app.core.base.util.Logger;
import app.core.base.util.RobotUtil;
import app.core.base.util.TimeUtils;
import app.aws.RobotCloud;

import java.util.List;

/**
 * Holds only the activity. All input comes from its robotInfo and intentStr, and all output goes
 * into its lists and views.
 */
class BespokeQueryCallback extends ResponseCallback<QueryBespokeResult> {
    final DeviceBespokeActivity activity;

    BespokeQueryCallback(DeviceBespokeActivity deviceBespokeActivity) {
        this.activity = deviceBespokeActivity;
    }

    @Override
    public ResponseBean<QueryBespokeResult> sendRequest() {
        // The robot is identified by identity, thing name, family and room, all read from
        // robotInfo when the request is sent.
        QueryBespokeRequest queryBespokeRequest = new QueryBespokeRequest();
        queryBespokeRequest.setIdentity_Id(this.activity.robotInfo.getIdentity_Id());
        queryBespokeRequest.setThing_Name(this.activity.robotInfo.getThing_Name());
        queryBespokeRequest.setFamily_Id(this.activity.robotInfo.getFamily_id());
        queryBespokeRequest.setRoom_Id(this.activity.robotInfo.getRoom_id());
        return RobotCloud.queryBespoke(queryBespokeRequest);
    }

    @Override
    public void onSuccess(ResponseBean<QueryBespokeResult> responseBean) {
        try {
            LoadingDialog.dismiss();
            List<QueryAutoBean> auto = responseBean.getObject().getAuto();
            // Both lists are cleared before the loop, so each successful query replaces the
            // earlier contents instead of appending to them.
            this.activity.appointments.clear();
            this.activity.autoList.clear();
            for (QueryAutoBean queryAutoBean : auto) {
                int keyIndex;
                AppointmentBean appointmentBean = new AppointmentBean();
                appointmentBean.setTimeZone_id(TimeUtils.getTimeZoneId());
                // Matches "on" in any letter case to 1; every other value, "off" included, gives
                // 0.
                appointmentBean.setOn_off(queryAutoBean.getAuto_OnOff().equalsIgnoreCase("on") ? 1 : 0);
                appointmentBean.setRepeat_times(queryAutoBean.getRepeat_Times());
                AppointmentBean.AppointmentInfoBean appointmentInfoBean = new AppointmentBean.AppointmentInfoBean();
                appointmentInfoBean.setAppointment_hour(queryAutoBean.getAuto_Hour());
                appointmentInfoBean.setAppointment_id(queryAutoBean.getAuto_Id());
                appointmentInfoBean.setAppointment_minute(queryAutoBean.getAuto_Minute());
                appointmentInfoBean.setRepeat_flag(queryAutoBean.getRepeat_Flag());
                DeviceBespokeActivity.fillShowFields(this.activity, appointmentBean, appointmentInfoBean);
                ThingShadowBean thing_Shadow = queryAutoBean.getThing_Shadow();
                // An entry with no shadow has no working state to file under on or off. It is
                // skipped and never shown.
                if (thing_Shadow == null) {
                    continue;
                } else {
                    String working_status;
                    // Only AWS robots of the bed-lamp model take this branch. They read one of
                    // three light statuses, chosen by intentStr, instead of working_status.
                    if (this.activity.robotInfo.getIsAwsRobot() && RobotUtil.isModel(this.activity.robotInfo.getThing_Name(), RobotModel.ROBOT_BED_LAMP)) {
                        // Bed lamps: take the status of the light this screen edits
                        String main_light_status = thing_Shadow.getState().getDesired().getMain_light_status();
                        String night_light_status = thing_Shadow.getState().getDesired().getNight_light_status();
                        String rgb_light_status = thing_Shadow.getState().getDesired().getRgb_light_status();
                        // The result of countNonEmpty over the main and night statuses picks the
                        // rules below. Each light key acts only at particular counts (main and
                        // night at 2 or 1, rgb only at 0), so any other count leaves the key
                        // unset.
                        int countNonEmptyFields = DeviceBespokeActivity.countNonEmpty(this.activity, main_light_status, night_light_status);
                        working_status = "";
                        // Maps intentStr to a keyIndex. The hash case only narrows the match and
                        // the equals call confirms it, so main is 0, night is 1, rgb is 2 and any
                        // other string is -1.
                        switch (this.activity.intentStr.hashCode()) {
                            case -1881011199:
                                if (this.activity.intentStr.equals("main_light_status")) {
                                    keyIndex = 0;
                                    break;
                                }
                                keyIndex = -1;
                                break;
                            case -400426643:
                                if (this.activity.intentStr.equals("rgb_light_status")) {
                                    keyIndex = 2;
                                    break;
                                }
                                keyIndex = -1;
                                break;
                            case -22265854:
                                if (this.activity.intentStr.equals("night_light_status")) {
                                    keyIndex = 1;
                                    break;
                                }
                                keyIndex = -1;
                                break;
                            default:
                                keyIndex = -1;
                                break;
                        }
                        // Setting bed_lamp_key is what later lets the entry into the list for bed
                        // lamps. A case that sets nothing leaves working_status "" and drops the
                        // entry.
                        switch (keyIndex) {
                            case 0:
                                // At count 2, main is kept only when its status is "on". For
                                // example, with intentStr "main_light_status", main "off" and
                                // night "on", no key is set and the entry is dropped.
                                if (countNonEmptyFields == 2) {
                                    if (main_light_status.equalsIgnoreCase("on")) {
                                        appointmentInfoBean.setBed_lamp_key("main_light_status");
                                        Logger.info("look------", "CTRL_KEY_BED_LAMP==2 " + main_light_status + "---" + night_light_status);
                                        working_status = main_light_status;
                                    }
                                } else if (countNonEmptyFields == 1 && !TextUtils.isEmpty(main_light_status)) {
                                    appointmentInfoBean.setBed_lamp_key("main_light_status");
                                    Logger.info("look------", "CTRL_KEY_BED_LAMP==1 " + main_light_status);
                                    working_status = main_light_status;
                                }
                                break;
                            case 1:
                                // Same rule as the main light, applied to the night light.
                                if (countNonEmptyFields == 2) {
                                    if (night_light_status.equalsIgnoreCase("on")) {
                                        appointmentInfoBean.setBed_lamp_key("night_light_status");
                                        working_status = night_light_status;
                                    }
                                } else if (countNonEmptyFields == 1 && !TextUtils.isEmpty(night_light_status)) {
                                    appointmentInfoBean.setBed_lamp_key("night_light_status");
                                    working_status = night_light_status;
                                }
                                break;
                            case 2:
                                // The rgb light counts only when countNonEmpty gave 0 for main and
                                // night and the rgb status itself is non-empty.
                                if (countNonEmptyFields == 0 && !TextUtils.isEmpty(rgb_light_status)) {
                                    appointmentInfoBean.setBed_lamp_key("rgb_light_status");
                                    working_status = rgb_light_status;
                                }
                                break;
                            default:
                                break;
                        }
                    } else {
                        // Every other robot uses the shadow's working_status directly.
                        working_status = thing_Shadow.getState().getDesired().getWorking_status();
                    }
                    // "off" or the clean-stop command files the time info as the off half. Any
                    // other non-empty status files it as the on half. An empty status sets neither
                    // half.
                    if (!TextUtils.isEmpty(working_status)) {
                        if (working_status.equalsIgnoreCase("off") || working_status.equalsIgnoreCase(RobotCtrlCommand.ROBOT_CTRL_CLEAN_STOP.value)) {
                            appointmentBean.setOff(appointmentInfoBean);
                        } else {
                            appointmentBean.setOn(appointmentInfoBean);
                        }
                    }
                    // Non-bed-lamp entries are always kept, even with neither half set. Bed-lamp
                    // entries are kept only when their bed_lamp_key equals intentStr, ignoring
                    // case.
                    if (!this.activity.robotInfo.getIsAwsRobot() || !RobotUtil.isModel(this.activity.robotInfo.getThing_Name(), RobotModel.ROBOT_BED_LAMP)) {
                        this.activity.appointments.add(appointmentBean);
                        this.activity.autoList.add(queryAutoBean);
                    } else if (!TextUtils.isEmpty(appointmentInfoBean.getBed_lamp_key()) && appointmentInfoBean.getBed_lamp_key().equalsIgnoreCase(this.activity.intentStr)) {
                        this.activity.appointments.add(appointmentBean);
                        this.activity.autoList.add(queryAutoBean);
                    }
                }
            }
            // The hint text is set on every success. The group holding it is shown (VISIBLE) only
            // when no appointment was kept; otherwise it is INVISIBLE and still takes its space.
            this.activity.adapter.notifyDataSetChanged();
            this.activity.errorHintText.setText(R.string.bespoke_no);
            this.activity.errorGroup.setVisibility(this.activity.appointments.size() == 0 ? 0 : 4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFail(ResponseBean<QueryBespokeResult> responseBean) {
        // Failure leaves both lists untouched and always shows the error hint.
        LoadingDialog.dismiss();
        this.activity.errorHintText.setText(R.string.news_txt_error);
        this.activity.errorGroup.setVisibility(0);
    }
}
