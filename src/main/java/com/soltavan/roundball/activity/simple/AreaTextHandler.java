/*
 * Shows the area from an incoming message's data bundle and marks the activity's map as not saved.
 */
package com.soltavan.roundball.activity.simple;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.soltavan.roundBall.R;

class AreaTextHandler extends Handler {
	final GyroM178Activity activity;
	AreaTextHandler(GyroM178Activity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// The bundle must hold a double under "area"; the area text is built from the gyro_area
		// string resource with that number as text.
		Bundle bundle = msg.getData();
		activity.mapSaved = false;
		activity.areaText.setText(activity.getString(R.string.gyro_area, String.valueOf(bundle.getDouble("area"))));
	}
}
