/*
 * Dispatches MainActivity's Handler messages by code. Code 103 sends an MQTT keep-alive,
 * reschedules the heartbeat and arms a 2.5-second watchdog. Code 102 fires when that watchdog
 * expires; it reconnects MQTT and resyncs each device's shadow. Codes 110 and 111 retry the
 * robot-list and thing-list loads, with the remaining retry count in arg1.
 */
package com.soltavan.roundball.activity;

import android.os.Handler;
import android.os.Message;

import com.soltavan.roundball.model.awsInfo.BkDevices;

import app.core.base.util.Logger;
import app.aws.AwsServiceManager;

class MainActivityHandler implements Handler.Callback {

    private final MainActivity activity;

    MainActivityHandler(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 102:
                Logger.debug("2.5s内，没有接收到keep_alive话题", "重新连接mqtt");
                AwsServiceManager.getInstance().reconnectMqtt();
                for (BkDevices device : activity.bkDevices) {
                    device.onAwsThingShadowChange("MainActivity_onResume");
                }
                break;
            case 103:
                AwsServiceManager.getInstance().sendKeepAlive();
                activity.scheduleHeartbeat(true);
                // Any pending 102 is removed first, so only one watchdog is queued; each
                // keep-alive moves the reconnect deadline 2500 ms further out.
                activity.handler.removeMessages(102);
                activity.handler.sendEmptyMessageDelayed(102, 2500L);
                break;
            case 110:
                activity.loadTab(msg.arg1);
                break;
            case 111:
                activity.postNotice("通过handler重新获取列表", msg.arg1);
                break;
        }
        return true;
    }
}
