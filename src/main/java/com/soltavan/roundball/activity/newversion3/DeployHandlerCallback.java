/*
 * Drives the deploy screen's timers and progress bar through three messages on the activity's
 * handler. Message 201 repeats every 100 ms while a timed state runs. Message 202 repeats every 60
 * ms during a one-second bar move, then starts the work for the state the activity has entered.
 * Both measure time from activity.lastStateTime, so it must be reset when a step begins.
 */
package com.soltavan.roundball.activity.newversion3;

import android.os.Handler;
import android.os.Message;

import com.soltavan.roundBall.R;

import app.util.DensityUtils;

/**
 * Timing of SmarkAndApDeployActivity over 200 s: 200 rescans, 201 ticks the progress of the
 * current state every 100 ms and fails it when its time is up (searching 0-25 % within 50 s,
 * sending 25-45 % within 40 s, waiting for the device 45-100 % within 110 s), 202 moves the bar
 * from arg1 to arg2 in one second and then starts the next step.
 */
class DeployHandlerCallback implements Handler.Callback {
    final SmarkAndApDeployActivity activity;

    DeployHandlerCallback(SmarkAndApDeployActivity activity) {
        this.activity = activity;
    }

    /**
     * Moves the bar and the percent label together. The label's left margin is 36 dp plus the same
     * fraction of progressWidth; for example, a width of 600 px at 50% adds 300 px.
     */
    private void updateProgress(int progress) {
        activity.progressBar.setProgress(progress);
        activity.progressParams.leftMargin = DensityUtils.dp2px(activity.thisActivity, 36)
                + activity.progressWidth * progress / 100;
        activity.progressText.setText(activity.getString(R.string.percent_d, progress));
        activity.progressText.setLayoutParams(activity.progressParams);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The elapsed time is cast to int, which holds any value up to about 24 days, far beyond
        // the 110 s limit.
        int elapsed = (int) (System.currentTimeMillis() - activity.lastStateTime);
        switch (msg.what) {
            case 200:
                if (activity.wifiManager != null) {
                    // A rescan is asked for only when a Wi-Fi manager exists; its results arrive
                    // through WifiStateReceiver.
                    activity.wifiManager.startScan();
                }
                break;
            case 201:
                if (activity.state == 1 && elapsed <= 50000) {
                    // For example, 25 s into state 1 gives 25000 * 100 / 200000 = 12%.
                    updateProgress(elapsed * 100 / 200000);
                } else if (activity.state == 2 && elapsed <= 40000) {
                    // State 2 is offset by the 50 s of searching; for example, 20 s in gives 70000
                    // * 100 / 200000 = 35%.
                    updateProgress((elapsed + 50000) * 100 / 200000);
                } else if (activity.state == 4 && elapsed <= 110000) {
                    // State 4 is offset by the 90 s before it; for example, 55 s in gives 145000 *
                    // 100 / 200000 = 72%.
                    updateProgress((elapsed + 90000) * 100 / 200000);
                } else {
                    // A tick that finds a timed state past its limit, or any other state, shows
                    // the error and does not schedule another tick, so the timer stops.
                    activity.showError();
                    break;
                }
                activity.handler.sendEmptyMessageDelayed(201, 100);
                break;
            case 202:
                if (elapsed < 1000) {
                    // This interpolates linearly from arg1 to arg2; for example, moving from 25 to
                    // 45 at 500 ms gives 25 + 20 * 500 / 1000 = 35.
                    updateProgress(msg.arg1 + (msg.arg2 - msg.arg1) * elapsed / 1000);
                    activity.handler.sendMessageDelayed(activity.handler.obtainMessage(202, msg.arg1, msg.arg2), 60);
                } else if (activity.state == 2) {
                    // The timer restarts before bindNetwork so the new state's limit counts from
                    // now.
                    activity.lastStateTime = System.currentTimeMillis();
                    activity.handler.sendEmptyMessageDelayed(201, 100);
                    activity.bindNetwork();
                } else if (activity.state == 3) {
                    // The phone is put back on its own Wi-Fi before the device-registration wait
                    // starts counting.
                    activity.reconnectOwnWifi();
                    activity.lastStateTime = System.currentTimeMillis();
                    activity.handler.sendEmptyMessageDelayed(201, 100);
                } else if (activity.state == 5) {
                    // The bar is forced to 100% because the 60 ms steps may stop short of arg2.
                    updateProgress(100);
                    activity.showSuccess();
                }
                break;
        }
        return true;
    }
}
