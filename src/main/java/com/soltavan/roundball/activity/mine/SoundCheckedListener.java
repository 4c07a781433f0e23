/*
 * Copies the switch state into the static IntentKeys.notifySound, so code that reads the flag sees
 * it at once, and writes it under the key notify_sound through AwsStatusManager.
 */
package com.soltavan.roundball.activity.mine;

import com.soltavan.roundball.configs.IntentKeys;
import com.soltavan.roundball.view.QwSwitchBtn;

import app.util.AwsStatusManager;

/**
 * Switch "sound": applied at once and stored for the next start.
 */
class SoundCheckedListener implements QwSwitchBtn.OnCheckedChangeListener {
    final NotifyActivity activity;

    SoundCheckedListener(NotifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(QwSwitchBtn view, boolean isChecked) {
        IntentKeys.notifySound = isChecked;
        AwsStatusManager.getInstance().putBoolean("notify_sound", isChecked);
    }
}
