/*
 * Copies the switch state into the static IntentKeys.notifyAccept, so code that reads the flag
 * sees it at once, and writes it under the key notify_accept through AwsStatusManager.
 */
package com.soltavan.roundball.activity.mine;

import com.soltavan.roundball.configs.IntentKeys;
import com.soltavan.roundball.view.QwSwitchBtn;

import app.util.AwsStatusManager;

/**
 * Switch "accept notifications": applied at once and stored for the next start.
 */
class AcceptCheckedListener implements QwSwitchBtn.OnCheckedChangeListener {
    final NotifyActivity activity;

    AcceptCheckedListener(NotifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(QwSwitchBtn view, boolean isChecked) {
        IntentKeys.notifyAccept = isChecked;
        AwsStatusManager.getInstance().putBoolean("notify_accept", isChecked);
    }
}
