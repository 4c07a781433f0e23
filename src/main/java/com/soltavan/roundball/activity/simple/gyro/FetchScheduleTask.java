/*
 * Loads the robot's thing shadow, then fills the TctTimingActivity's weekData with one time list
 * per weekday parsed from state.reported and refreshes the adapter. sendRequest wraps the raw
 * shadow string in a ResponseBean, and onSuccess parses it. Lists are appended Monday to Sunday,
 * so index 0 is Monday, which is how OpenEditClickListener numbers the weeks it passes on.
 */
package com.soltavan.roundball.activity.simple.gyro;

import com.soltavan.roundball.model.ResponseBean;

import java.util.ArrayList;

import org.json.JSONObject;

import lib.common.base.net.ResponseCallback;
import app.core.base.util.Logger;
import app.aws.AwsServiceManager;
import app.aws.RobotCloud;

class FetchScheduleTask extends ResponseCallback<String> {

    final TctTimingActivity activity;

    FetchScheduleTask(TctTimingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseBean<String> result) {
        String object = result.getObject();
        try {
            JSONObject rootJson = new JSONObject(object);
            JSONObject stateJson = rootJson.optJSONObject("state");
            JSONObject reportedJson = stateJson.optJSONObject("reported");
            // Keys are read as Mon, Tues, Wed, Thur, Fri, Sat and Sun; a missing key yields "",
            // which parseTimeList receives like any other value.
            String mon_str = reportedJson.optString("Mon", "");
            String tue_str = reportedJson.optString("Tues", "");
            String wed_str = reportedJson.optString("Wed", "");
            String thu_str = reportedJson.optString("Thur", "");
            String fri_str = reportedJson.optString("Fri", "");
            String sat_str = reportedJson.optString("Sat", "");
            String sun_str = reportedJson.optString("Sun", "");

            ArrayList<String> times_one = activity.parseTimeList(mon_str);
            ArrayList<String> times_two = activity.parseTimeList(tue_str);
            ArrayList<String> times_thr = activity.parseTimeList(wed_str);
            ArrayList<String> times_four = activity.parseTimeList(thu_str);
            ArrayList<String> times_five = activity.parseTimeList(fri_str);
            ArrayList<String> times_six = activity.parseTimeList(sat_str);
            ArrayList<String> times_seven = activity.parseTimeList(sun_str);
            ArrayList<String> today_times = new ArrayList<>(times_six);

            // weekData is appended to, not cleared, so each successful fetch adds seven more lists
            // after any already present.
            activity.weekData.add(times_one);
            activity.weekData.add(times_two);
            activity.weekData.add(times_thr);
            activity.weekData.add(times_four);
            activity.weekData.add(times_five);
            activity.weekData.add(times_six);
            activity.weekData.add(times_seven);
            activity.adapter.notifyDataSetChanged();

            Logger.d("shadow结果：", mon_str + "\n" +
                    tue_str + "\n" +
                    wed_str + "\n" +
                    thu_str + "\n" +
                    fri_str + "\n" +
                    sat_str + "\n" +
                    sun_str + "\n");

        } catch (Exception e) {
            // A missing state or reported object throws during parsing, before any list is added,
            // so in that case weekData is unchanged and the adapter is not refreshed.
            e.printStackTrace();
        }
    }

    @Override
    public void onFail(ResponseBean<String> result) {

    }

    @Override
    public ResponseBean<String> sendRequest() {
        ResponseBean<String> resBean = new ResponseBean<>();
        String shadow = RobotCloud.getThingShadow(activity.robotInfo.getThing_Name(), AwsServiceManager.getInstance().getIotDataClient());
        resBean.setObject(shadow);
        // The status is set to "1" whatever getThingShadow returned.
        resBean.setStatus("1");
        return resBean;
    }
}
