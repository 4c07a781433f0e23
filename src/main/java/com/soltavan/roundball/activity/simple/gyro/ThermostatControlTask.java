/*
 * Sends one thermostat setting to the cloud and mirrors it on ThermostatActivity once accepted.
 * The mode picks the single field sent: 1 working_status, 2 workmode, 3 safe_lock, 4 set_tem, 5
 * control_mode; any other value sends an empty map. On success, while the activity is alive, the
 * same field is stored on it and refreshAll redraws the screen. Power and lock changes also show a
 * tip, and failures are ignored.
 */
package com.soltavan.roundball.activity.simple.gyro;

import android.os.Build;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.model.ResponseBean;
import lib.common.base.net.ResponseCallback;
import app.aws.AwsServiceManager;
import app.aws.RobotCloud;

import java.util.HashMap;

class ThermostatControlTask extends ResponseCallback<String> {
    final ThermostatActivity activity;
    final String controlMode;
    final int mode;
    final String lockState;
    final boolean retry;
    final double temperature;
    final String workMode;
    final String status;

    /**
     * Argument order is mode, status, workMode, lockState, temperature, controlMode, retry; only
     * the argument that matches mode is used.
     */
    ThermostatControlTask(ThermostatActivity thermostatActivity, int i, String str, String str2, String str3, double d, String str4, boolean z) {
        this.activity = thermostatActivity;
        this.mode = i;
        this.status = str;
        this.workMode = str2;
        this.lockState = str3;
        this.temperature = d;
        this.controlMode = str4;
        this.retry = z;
    }

    @Override
    public ResponseBean<String> sendRequest() {
        HashMap<String, Object> hashMap = new HashMap<>();
        int i = this.mode;
        if (i != 1) {
            if (i != 2) {
                if (i != 3) {
                    if (i != 4) {
                        if (i == 5) {
                            hashMap.put("control_mode", this.controlMode);
                        }
                    } else {
                        // The cloud receives twice the shown value, so 21.5 becomes 43.0, while
                        // setTemp later keeps 21.5.
                        hashMap.put("set_tem", Double.valueOf(this.temperature * 2.0d));
                    }
                } else {
                    hashMap.put("safe_lock", this.lockState);
                }
            } else {
                hashMap.put("workmode", this.workMode);
            }
        } else {
            hashMap.put("working_status", this.status);
        }
        return RobotCloud.controlThermostat(this.activity.robotInfo.getThing_Name(), hashMap, AwsServiceManager.getInstance().getIotDataClient(), this.retry);
    }

    @Override
    public void onSuccess(ResponseBean<String> responseBean) {
        ThermostatActivity thermostatActivity = this.activity;
        // A finishing or destroyed activity is left alone, so a late reply never touches a closed
        // screen. isDestroyed needs API 17, so older versions check isFinishing only.
        if (thermostatActivity != null && !thermostatActivity.isFinishing()) {
            if (Build.VERSION.SDK_INT < 17 || !this.activity.isDestroyed()) {
                int i = this.mode;
                if (i != 1) {
                    if (i != 2) {
                        if (i != 3) {
                            if (i != 4) {
                                if (i == 5) {
                                    this.activity.controlMode = this.controlMode;
                                }
                            } else {
                                this.activity.setTemp = this.temperature;
                            }
                        } else {
                            // Only an exact lowercase "on" selects the open-lock tip; any other
                            // value shows the closed one.
                            this.activity.safeLock = this.lockState;
                            ThermostatActivity thermostatActivity2 = this.activity;
                            thermostatActivity2.showTip(thermostatActivity2.getResources().getString(
                                    this.activity.safeLock.equals("on") ? R.string.save_lock_open : R.string.save_lock_close));
                        }
                    } else {
                        this.activity.workMode = this.workMode;
                    }
                } else {
                    // Power counts as on only for an exact lowercase "on", unlike PowerStateTask's
                    // case-insensitive test.
                    this.activity.powerOn = this.status.equals("on");
                    ThermostatActivity thermostatActivity3 = this.activity;
                    thermostatActivity3.showTip(thermostatActivity3.getResources().getString(
                            this.activity.powerOn ? R.string.sw_open : R.string.sw_close));
                }
                // refreshAll runs for every mode, including unknown ones that stored nothing.
                this.activity.refreshAll();
            }
        }
    }

    @Override
    public void onFail(ResponseBean<String> responseBean) {
    }
}
