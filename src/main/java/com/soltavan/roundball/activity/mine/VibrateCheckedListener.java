/*
 * Applies the vibrate setting at once through a static flag in IntentKeys and saves it under the
 * "notify_vibrate" key so it survives a restart.
 */
package com.soltavan.roundball.activity.mine;

import com.soltavan.roundball.configs.IntentKeys;
import com.soltavan.roundball.view.QwSwitchBtn;

import app.util.AwsStatusManager;

/**
 * Switch "vibrate": applied at once and stored for the next start.
 */
class VibrateCheckedListener implements QwSwitchBtn.OnCheckedChangeListener {
    final NotifyActivity activity;

    VibrateCheckedListener(NotifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(QwSwitchBtn view, boolean isChecked) {
        // The static flag is set first, so notifications take the new value even before it is
        // saved.
        IntentKeys.notifyVibrate = isChecked;
        AwsStatusManager.getInstance().putBoolean("notify_vibrate", isChecked);
    }
}
