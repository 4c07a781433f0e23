package com.soltavan.roundball.activity.deploy;

import android.os.Handler;
import android.os.Message;

/**
 * Handler callback that drives DeploySimpleEndActivity's progress from time elapsed since
 * startTime and from the activity's state. Message 200 starts a Wi-Fi scan. Message 201 re-posts
 * itself every 100 ms while the current state's time window lasts, then shows success or error.
 * Message 202 animates from arg1 to arg2 over one second, then in state 2 or 3 restarts the clock
 * and hands over to 201.
 */
class DeployProgressHandler implements Handler.Callback {
    
    final DeploySimpleEndActivity activity;
    
    DeployProgressHandler(DeploySimpleEndActivity activity) {
        this.activity = activity;
    }

    private void setProgress(int progress) {
        activity.progress = progress;
    }
    
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 200:
                activity.wifiManager.startScan();
                break;
            case 201:
                int deltaTime = (int) (System.currentTimeMillis() - activity.startTime);
                if (activity.state == 1 && deltaTime <= 25000) {
                    // State 1 maps 0 to 25000 ms onto 0 to 25, e.g. 12500 ms gives
                    // 12500*100/100000 = 12.
                    setProgress(deltaTime * 100 / 100000);
                    activity.handler.sendEmptyMessageDelayed(201, 100);
                } else if (activity.state == 2 && deltaTime <= 15000) {
                    // State 2 continues from 25, e.g. 15000 ms gives 40000*100/100000 = 40.
                    setProgress((deltaTime + 25000) * 100 / 100000);
                    activity.handler.sendEmptyMessageDelayed(201, 100);
                } else {
                    // Reached when the window runs out or the state is neither 1 nor 2; only state
                    // 4 counts as success.
                    if (activity.state == 4)
                        activity.showSendSuccess();
                    else {
                        activity.showSendError();
                    }
                }
                break;
            case 202:
                deltaTime = (int) (System.currentTimeMillis() - activity.startTime);
                if (deltaTime < 1000) {
                    // Linear step from arg1 to arg2, e.g. arg1 10 and arg2 30 at 500 ms give
                    // 500*20/1000+10 = 20; the next frame comes 60 ms later.
                    setProgress(deltaTime * (msg.arg2 - msg.arg1) / 1000 + msg.arg1);
                    activity.handler.sendMessageDelayed(activity.handler.obtainMessage(202, msg.arg1, msg.arg2), 60);
                } else {
                    if (activity.state == 2) {
                        // startTime is reset before 201 runs, so its 15000 ms state-2 window
                        // counts from zero.
                        activity.startTime = System.currentTimeMillis();
                        activity.handler.sendEmptyMessageDelayed(201, 100);
                        activity.bindNetwork();
                    } else {
                        if (activity.state == 3) {
                            // Any state other than 2 or 3 ends the animation without scheduling
                            // further messages.
                            activity.startDeploy();
                            activity.startTime = System.currentTimeMillis();
                            activity.handler.sendEmptyMessageDelayed(201, 100);
                        }
                    }
                }
                break;
        }
        return true;
    }
};
