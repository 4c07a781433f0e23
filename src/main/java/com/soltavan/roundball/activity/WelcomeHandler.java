package com.soltavan.roundball.activity;

import android.os.Handler;
import android.os.Message;

class WelcomeHandler extends Handler {

    private final WelcomeActivity activity;

    WelcomeHandler(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any message, whatever its what, moves on to the splash screen.
        activity.openSplash();
        super.handleMessage(msg);
    }
}
