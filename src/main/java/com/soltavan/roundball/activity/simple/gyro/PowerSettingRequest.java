/*
 * Sends one setting change for the system settings activity through RobotCloud.controlThermostat,
 * chosen by type: 1 for freeze_protect, 2 for bgl, 3 for poweron_state. sendRequest records the
 * key and value on the activity as changedKey and changedValue before sending, and onSuccess
 * copies the value into the matching activity field. Any other type sends an empty map and changes
 * no activity field. Failure is ignored, so activity fields keep their old values.
 */
package com.soltavan.roundball.activity.simple.gyro;

import com.soltavan.roundball.model.ResponseBean;
import lib.common.base.net.ResponseCallback;
import app.aws.AwsServiceManager;
import app.aws.RobotCloud;

import java.util.HashMap;

class PowerSettingRequest extends ResponseCallback<String> {
    final TctSysSettingActivity activity;
    private final int type;
    private final String frezz;
    private final String bgl;
    private final String scramble;
    private final boolean cache;

    PowerSettingRequest(TctSysSettingActivity activity2, int mtype, String frezz2, String bgl2, String scramble2, boolean cache2) {
        this.type = mtype;
        this.frezz = frezz2;
        this.bgl = bgl2;
        this.activity = activity2;
        this.scramble = scramble2;
        this.cache = cache2;
    }

    public void onFail(ResponseBean<String> response) {
    }

    public void onSuccess(ResponseBean<String> response) {
        try {
            // Each case returns at once, so only the field for this request's type is updated.
            switch (this.type) {
                case 1:
                    this.activity.freezeProtect = this.frezz;
                    return;
                case 2:
                    this.activity.bgl = this.bgl;
                    return;
                case 3:
                    this.activity.poweronState = this.scramble;
                    return;
                default:
                    return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ResponseBean<String> sendRequest() {
        HashMap<String, Object> params = new HashMap<>();
        switch (this.type) {
            case 1:
                params.put("freeze_protect", this.frezz);
                // The changed key and value are written before the request is sent, so they are
                // set even when it later fails.
                this.activity.changedKey = "freeze_protect";
                this.activity.changedValue = this.frezz;
                break;
            case 2:
                params.put("bgl", this.bgl);
                this.activity.changedKey = "bgl";
                this.activity.changedValue = this.bgl;
                break;
            case 3:
                params.put("poweron_state", this.scramble);
                this.activity.changedKey = "poweron_state";
                this.activity.changedValue = this.scramble;
                break;
        }
        // The thing name comes from the activity's robot info, and the cache flag is passed
        // through unchanged.
        return RobotCloud.controlThermostat(this.activity.robotInfo.getThing_Name(),
                params,
                AwsServiceManager.getInstance().getIotDataClient(),
                this.cache
        );
    }
}
