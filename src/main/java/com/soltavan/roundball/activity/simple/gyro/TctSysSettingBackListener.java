/*
 * Click handler for the settings screen's back button that delegates to the activity.
 */
package com.soltavan.roundball.activity.simple.gyro;

import android.view.View;

/**
 * Back button: hands the edited sensor values back to the caller (result 8116), then closes.
 */
class TctSysSettingBackListener implements View.OnClickListener {
    final TctSysSettingActivity activity;

    TctSysSettingBackListener(TctSysSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // returnResult runs before finish, so the result is already set while the activity can
        // still deliver it.
        activity.returnResult();
        activity.finish();
    }
}
