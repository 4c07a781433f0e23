/*
 * Handler on ThermostatActivity that runs refreshAll for message code 16, the code
 * PostRefreshRunnable sends, and ignores all other messages.
 */
package com.soltavan.roundball.activity.simple.gyro;

import android.os.Handler;
import android.os.Message;

class RefreshHandler2 extends Handler {
    final ThermostatActivity activity;

    RefreshHandler2(ThermostatActivity thermostatActivity) {
        this.activity = thermostatActivity;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 16) {
            this.activity.refreshAll();
        }
    }
}
