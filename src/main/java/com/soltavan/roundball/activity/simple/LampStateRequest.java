/*
 * Sends a lamp mode and colour to the robot and applies the reply to LampRobotActivity.
 * sendRequest picks the route from activity.isAwsRobot: AWS robots get a desired-state update
 * through RobotCloud, and the others get an IdentityRequest to the jid. On success, an AWS reply's
 * desired state is written back into the robot status and the views redrawn; for other robots the
 * command time is stored and a refresh is scheduled.
 */
package com.soltavan.roundball.activity.simple;

import com.soltavan.roundball.model.ResponseBean;
import com.soltavan.roundball.model.awsInfo.LampShadowUpdataInfo;

import lib.common.base.net.ResponseCallback;
import lib.common.base.util.ToastUtils;
import app.aws.RobotCloud;
import lib.common.base.util.request.IdentityRequest;

import org.json.JSONException;
import org.json.JSONObject;

class LampStateRequest extends ResponseCallback<Boolean> {
    final LampRobotActivity activity;
    final boolean localOnly;
    final int mode;
    final int blueValue;
    final int redValue;
    final int greenValue;

    /**
     * Note the parameter order: blue comes before red and green.
     */
    LampStateRequest(LampRobotActivity activity, int mode, int newBlue, int newRed, int newGreen, boolean localOnly) {
        this.activity = activity;
        this.mode = mode;
        this.blueValue = newBlue;
        this.redValue = newRed;
        this.greenValue = newGreen;
        this.localOnly = localOnly;
    }

    @Override
    public void onFail(ResponseBean<Boolean> responseBean) {
        // Failures are shown only for non-AWS robots and only while the screen is resumed.
        if (activity.resumed && !activity.isAwsRobot) {
            ToastUtils.show(activity.thisActivity, responseBean.getInfo());
        }
    }

    @Override
    public void onSuccess(ResponseBean<Boolean> responseBean) {
        if (activity.isAwsRobot) {
            String info = responseBean.getInfo();
            try {
                JSONObject stateObj = new JSONObject(info);
                // The reply must hold a state object with a desired object; if either is missing,
                // the JSONException is printed and the status is left as it was.
                JSONObject desired = stateObj.getJSONObject("state").getJSONObject("desired");
                String status = desired.optString("working_status");
                activity.robotInfo.getmRobotStatus().setOn_off(status.equalsIgnoreCase("on"));

                int red = desired.optInt("color_red_value");
                int green = desired.optInt("color_green_value");
                int blue = desired.optInt("color_blue_value");

                // Equal channels mean white light
                int hot = 0;
                // For example, 50, 50, 50 becomes white 50 with red, green and blue 0, while 50,
                // 20, 0 stays as colours with white 0.
                if (red == green && red == blue) {
                    hot = red;
                    blue = 0;
                    green = 0;
                    red = 0;
                }
                // Slots 0 to 3 hold white, red, green and blue.
                activity.robotInfo.getmRobotStatus().setLampColor(0, hot);
                activity.robotInfo.getmRobotStatus().setLampColor(1, red);
                activity.robotInfo.getmRobotStatus().setLampColor(2, green);
                activity.robotInfo.getmRobotStatus().setLampColor(3, blue);

                activity.updateViews(true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Non-AWS robots: the time the command went out is recorded and a refresh is scheduled
            // with reset.
            activity.lastCommandTime = System.currentTimeMillis();
            activity.scheduleRefresh(true);
        }
    }

    @Override
    public ResponseBean<Boolean> sendRequest() {
        if (activity.isAwsRobot) {
            int read = this.mode;
            int blued = this.blueValue;
            int redd = this.redValue;
            int greend = this.greenValue;

            LampShadowUpdataInfo updataInfo = new LampShadowUpdataInfo();
            LampShadowUpdataInfo.StateBean stateBean = new LampShadowUpdataInfo.StateBean();
            LampShadowUpdataInfo.StateBean.DesiredBean desiredBean = new LampShadowUpdataInfo.StateBean.DesiredBean();
            // A nonzero mode sets all three channels to that value.
            if (read != 0) {
                redd = greend = blued = read;
            }

            // When every channel is under 10, each channel equal to the largest is raised to 10
            // and the others are kept. For example, blue 4, green 2, red 4 gives diff 6, so blue
            // and red become 10 and green stays 2; 0, 0, 0 becomes 10, 10, 10.
            if (blued < 10 && greend < 10 && redd < 10) {
                int max = blued > greend ? blued : greend;
                max = max > redd ? max : redd;
                int diff = 10 - max;

                if ((blued + diff) == 10) {
                    blued = 10;
                }

                if ((redd + diff) == 10) {
                    redd = 10;
                }

                if ((greend + diff) == 10) {
                    greend = 10;
                }
            }
            desiredBean.setColor_blue_value(blued);
            desiredBean.setColor_green_value(greend);
            desiredBean.setLamp_working_status(activity.isOn ? "on" : "off");
            desiredBean.setColor_red_value(redd);

            stateBean.setDesired(desiredBean);
            updataInfo.setState(stateBean);
            return RobotCloud.controlLamp(activity.robotInfo.getThing_Name(), updataInfo, activity.iotClient);
        } else {
            IdentityRequest identityRequest = new IdentityRequest();
            // The array order is mode, red, green, blue, unlike the constructor's order.
            return identityRequest.request(activity.jid, localOnly, new int[]{mode, redValue, greenValue, blueValue});
        }
    }
}
