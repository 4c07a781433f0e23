/*
 * Handles messages whose data Bundle carries an "area" double: it clears the activity's mapSaved
 * flag and shows the value in areaText through the gyro_area string.
 */
package com.soltavan.roundball.activity.simple;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.soltavan.roundBall.R;

class AreaHandler extends Handler {
    final GyroH320Activity activity;

    AreaHandler(GyroH320Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        Bundle data = message.getData();
        activity.mapSaved = false;
        activity.areaText.setText(activity.getString(R.string.gyro_area,
                String.valueOf(data.getDouble("area"))));
    }
}
