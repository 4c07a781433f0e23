/*
 * Sends one set-top-box control command, built from a mode and a value, for the robot shown by
 * STBoxActivity2 and logs the outcome. sendRequest writes both values into the activity's shared
 * paramMap and posts them through RobotCloud with the robot's thing name. It then turns the reply
 * into a ResponseBean. onSuccess and onFail only log.
 */
package com.soltavan.roundball.activity.simple;

import app.aws.AwsServiceManager;
import app.aws.RobotCloud;
import com.soltavan.roundball.model.ResponseBean;
import lib.common.base.net.ResponseCallback;
import app.core.base.util.Logger;

import org.json.JSONObject;

class ControlCommandCallback extends ResponseCallback<String> {
	final STBoxActivity2 activity;
	final String ctrlMode;
	final String ctrlValue;

	ControlCommandCallback(STBoxActivity2 activity, String ctrlMode, String ctrlValue) {
		this.activity = activity;
		this.ctrlMode = ctrlMode;
		this.ctrlValue = ctrlValue;
	}

	@Override
	public void onFail(ResponseBean<String> bean) {
		Logger.debug("机顶盒控制出错", bean.getInfo());
	}

	@Override
	public void onSuccess(ResponseBean<String> bean) {
		try {
			// The reply body is parsed as JSON. Any parse failure, including a body with no
			// "state" object, lands in the catch and is logged rather than thrown.
			JSONObject jsonObject = new JSONObject(bean.getObject());
			JSONObject obj = jsonObject.optJSONObject("state");
			JSONObject reported = obj.optJSONObject("desired");
			Logger.debug("机顶盒控制结果：", bean.getObject());
		} catch (Exception ex) {
			Logger.error("机顶盒控制结果解析异常", ex.getMessage());
		}
	}

	@Override
	public ResponseBean<String> sendRequest() {
		// paramMap is owned by the activity and reused, so it is cleared first to keep keys from
		// an earlier request out of this one.
		activity.paramMap.clear();
		activity.paramMap.put("ctrl_mode", ctrlMode);
		activity.paramMap.put("ctrl_value", ctrlValue);
		ResponseBean<String> result = new ResponseBean<>();
		String res = RobotCloud.sendControlCommand(
				activity.robotInfo.getThing_Name(),
				activity.paramMap,
				AwsServiceManager.getInstance().getIotDataClient());
		// The cloud call signals failure by the literal text "error", in any letter case; that
		// text becomes the info of an error bean, and any other text becomes the payload of an OK
		// bean.
		if (res.equalsIgnoreCase("error")) {
			result.setStatusError();
			result.setInfo(res);
		} else {
			result.setStatusOK();
			result.setObject(res);
		}
		return result;
	}
}
