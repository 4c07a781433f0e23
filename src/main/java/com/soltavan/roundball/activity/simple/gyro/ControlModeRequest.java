/*
 * Sends a request through RobotCloud.controlThermostat to change a robot setting, keyed by the
 * activity's robot thing name and using the shared AWS IoT data client. Only mode 5 adds a value,
 * under the control_mode key; any other mode sends an empty parameter map. On success the new
 * value is copied into the activity's controlMode field, so the screen's state changes only after
 * the request has succeeded.
 */
package com.soltavan.roundball.activity.simple.gyro;

import com.soltavan.roundball.model.ResponseBean;
import lib.common.base.net.ResponseCallback;
import app.core.base.util.Logger;
import app.aws.AwsServiceManager;
import app.aws.RobotCloud;

import java.util.HashMap;

class ControlModeRequest extends ResponseCallback<String> {
    final TctSettingActivity activity;
    private final int mode;
    private final boolean cache;
    private final String modevalue;


    ControlModeRequest(TctSettingActivity activity2, int mode2, String modevalue2, boolean cache2) {
        this.activity = activity2;
        this.mode = mode2;
        this.modevalue = modevalue2;
        this.cache = cache2;
    }

    public void onFail(ResponseBean<String> response) {
        Logger.log("look-aws-request", "aws请求失败");
    }

    public void onSuccess(ResponseBean<String> response) {
        // The activity field is written here and not in sendRequest, so a failed request leaves
        // the previous control mode in place.
        if (this.mode == 5) {
            this.activity.controlMode = this.modevalue;
        }
        Logger.log("look-aws-request", "aws请求成功");
    }

    public ResponseBean<String> sendRequest() {
        HashMap<String, Object> params = new HashMap<>();
        if (this.mode == 5) {
            params.put("control_mode", this.modevalue);
        }
        // The cache flag is forwarded unchanged, and the response returned here is what the
        // ResponseCallback base passes on to onSuccess or onFail.
        return RobotCloud.controlThermostat(this.activity.robotInfo.getThing_Name(),
                params,
                AwsServiceManager.getInstance().getIotDataClient()
                , this.cache
        );
    }
}
