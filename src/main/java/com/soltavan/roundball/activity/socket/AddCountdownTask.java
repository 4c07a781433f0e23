/*
 * Builds a one-time countdown request for the robot and sends it through RobotCloud.addCountdown,
 * then refreshes the activity's countdown state. sendRequest reads the robot identity, the start
 * hour and minute, and the selected delay option from the activity. It derives the end time and
 * the weekday from these, and sets a desired working status of "on" or "off" from turnOff. On
 * success the activity deletes or re-queries countdowns, and on failure a request-error toast is
 * shown.
 */
package com.soltavan.roundball.activity.socket;

import android.widget.Toast;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.model.ResponseBean;
import com.soltavan.roundball.model.lambda.AddBespokeRequest;
import com.soltavan.roundball.model.lambda.AddCountdownRequest;
import com.soltavan.roundball.model.lambda.BaseLambdaResultInfo;

import lib.common.base.net.ResponseCallback;
import app.core.base.util.GsonUtil;
import app.core.base.util.Logger;
import app.core.base.util.RobotUtil;
import app.core.base.util.TimeUtils;
import app.aws.RobotCloud;

import java.util.ArrayList;
import java.util.Calendar;

class AddCountdownTask extends ResponseCallback<BaseLambdaResultInfo> {

    final SocketMainActivity activity;
    /**
     * True puts working_status "off" in the desired shadow state, false puts "on".
     */
    final boolean turnOff;

    AddCountdownTask(SocketMainActivity activity, boolean turnOff) {
        this.activity = activity;
        this.turnOff = turnOff;
    }

    @Override
    public void onFail(ResponseBean<BaseLambdaResultInfo> responseBean) {
        Toast.makeText(activity, activity.getString(R.string.request_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(ResponseBean<BaseLambdaResultInfo> responseBean) {
        // When the activity still holds autoIds, deleteCountdown is called; otherwise
        // queryCountdown.
        if (activity.autoIds.size() > 0) {
            activity.deleteCountdown();
        } else {
            activity.queryCountdown();
        }
    }

    @Override
    public ResponseBean<BaseLambdaResultInfo> sendRequest() {
        AddCountdownRequest request = new AddCountdownRequest();
        request.setThing_Name(activity.robotInfo.getThing_Name());
        request.setIdentity_Id(activity.robotInfo.getIdentity_Id());
        request.setFamily_Id(activity.robotInfo.getFamily_id());
        request.setRoom_Id(activity.robotInfo.getRoom_id());

        // 设置时间
        int[] startTimes = TimeUtils.toTimeArray(activity.startHour, activity.startMinute);
        // 转成时间标识
        request.setStart_Time(startTimes[0] + ":" + startTimes[1]);
        // 计算结束时间
        int delayMinutes = activity.delayOptions[activity.selectedIndex];
        // The delay minutes are added to the start minute, and whole hours carry into the hour.
        // For example, a start of 23:50 with a 30-minute delay gives endMinute 80, then endHour 24
        // and endMinute 20.
        int endMinute = activity.startMinute + delayMinutes;
        int endHour = activity.startHour + endMinute / 60;
        endMinute = endMinute % 60;
        // 第几天
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // 说明跨天了
        if (endHour > 24 || (endHour == 24 && endMinute > 0)) {
            day++;
            // 星期天状态特殊
            if (day == 8) {
                day = 1;
            }
            endHour = endHour - 24;
        }

        // Holding a single weekday, together with repeat_times 1, limits the countdown to that one
        // day.
        ArrayList<Integer> weekday = new ArrayList<>();
        weekday.add(day);
        Logger.debug("预约的周：", "" + day);

        int[] endTimes = TimeUtils.toTimeArray(endHour, endMinute);
        // The repeat flag joins the weekday string with the third element returned by toTimeArray
        // for the end time.
        request.setRepeat_Flag(TimeUtils.toRepeatFlag(RobotUtil.toWeekString(weekday), endTimes[2]));
        request.setAuto_Hour(endTimes[0]);
        request.setAuto_Minute(endTimes[1]);
        request.setAuto_OnOff("on");
        request.setRepeat_Times(1);

        // 开关状态
        AddBespokeRequest.ThingShadowBean thingShadowBean = new AddBespokeRequest.ThingShadowBean();
        AddBespokeRequest.ThingShadowBean.StateBean stateBean = new AddBespokeRequest.ThingShadowBean.StateBean();
        AddBespokeRequest.ThingShadowBean.StateBean.DesiredBean desiredBean = new AddBespokeRequest.ThingShadowBean.StateBean.DesiredBean();
        if (turnOff) {
            desiredBean.setWorking_status("off");
        } else {
            desiredBean.setWorking_status("on");
        }
        stateBean.setDesired(desiredBean);
        thingShadowBean.setState(stateBean);
        request.setThing_Shadow(thingShadowBean);

        Logger.debug("新增倒计时：", GsonUtil.getGson().toJson(request));
        return RobotCloud.addCountdown(request);
    }

}
