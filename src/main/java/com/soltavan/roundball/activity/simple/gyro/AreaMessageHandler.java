package com.soltavan.roundball.activity.simple.gyro;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.soltavan.roundBall.R;

class AreaMessageHandler extends Handler {

    final TabQT360wActivity activity;

    AreaMessageHandler(TabQT360wActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle info = msg.getData();
        // mapSaved is cleared on every message, so the next time update captures the map again. A
        // bundle without "area" shows 0.0.
        activity.mapSaved = false;
        activity.areaText.setText(activity.getString(R.string.gyro_area, String.valueOf(info.getDouble("area"))));
    }
}
