/*
 * Sends a thermostat control map for TctEditActivity's device to the AWS IoT data client and only
 * logs whether it worked. The map and the verify flag are fixed when the callback is made.
 */
package com.soltavan.roundball.activity.simple.gyro;

import app.aws.AwsServiceManager;
import app.aws.RobotCloud;
import com.amazonaws.services.iotdata.AWSIotDataClient;
import com.soltavan.roundball.model.ResponseBean;
import lib.common.base.net.ResponseCallback;
import app.core.base.util.Logger;

import java.util.HashMap;

class AwsCtrlRequestCallback extends ResponseCallback<String> {
	final TctEditActivity activity;
	final HashMap map;
	final boolean verify;

	AwsCtrlRequestCallback(TctEditActivity activity, HashMap map, boolean verify) {
		this.activity = activity;
		this.map = map;
		this.verify = verify;
	}

	@Override
	public void onFail(ResponseBean<String> response) {
		Logger.info("look-aws-request", "aws请求失败");
	}

	@Override
	public void onSuccess(ResponseBean<String> response) {
		Logger.info("控制结果：-----：", response.getObject());
	}

	@Override
	public ResponseBean<String> sendRequest() {
		AWSIotDataClient dataClient = AwsServiceManager.getInstance().getIotDataClient();
		// The activity's thingName picks the device; verify is passed unchanged to
		// RobotCloud.controlThermostat.
		return RobotCloud.controlThermostat(activity.thingName, map, dataClient, verify);
	}
}
