/*
 * Handler callback for ChatMapActivity. A message whose what is 100 triggers sendPositionRequest.
 * Returning true marks every message, whatever its code, as handled.
 */
package com.soltavan.roundball.rtc;

import android.os.Handler;
import android.os.Message;

class MapMessageHandler implements Handler.Callback {

    final ChatMapActivity activity;

    MapMessageHandler(ChatMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                activity.sendPositionRequest();
                break;
        }
        return true;
    }
}
