package com.soltavan.roundball.activity.simple;

import com.soltavan.roundball.model.GyroBean;
import com.soltavan.roundball.model.ResponseBean;
import common.robot.core.callback.ResponseCallback;
import common.robot.core.util.request.IdentityRequest;

/**
 * Gyro data poll for GyroM178Activity. While working is set, it reschedules after both success and
 * failure.
 */
class GyroStatusCallback extends ResponseCallback<GyroBean> {
	final GyroM178Activity activity;

	GyroStatusCallback(GyroM178Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onFail(ResponseBean<GyroBean> response) {
		if (activity.working) {
			activity.scheduleCheck(true);
		}
	}

	@Override
	public void onSuccess(ResponseBean<GyroBean> response) {
		GyroBean gyroBean = response.getObject();
		// The default scale is applied once, on the first successful response only.
		if (activity.firstLoad) {
			activity.firstLoad = false;
			activity.photoViewAttacher.setScale(activity.photoViewAttacher.getDefaultScale());
		}
		// A null object leaves the map and clear time unchanged. A robot status of -1 is passed to
		// the map.
		if (gyroBean != null) {
			activity.markView.updateGyroData(gyroBean, activity.initialized, -1);
			int areaNum = gyroBean.getAreaNum();
			int time = gyroBean.getTime();
			activity.updateClearTime(areaNum, time);
		}
		if (activity.working) {
			activity.scheduleCheck(true);
		}
	}

	@Override
	public ResponseBean<GyroBean> sendRequest() {
		return new IdentityRequest().getGyroData(activity.jid);
	}
}
