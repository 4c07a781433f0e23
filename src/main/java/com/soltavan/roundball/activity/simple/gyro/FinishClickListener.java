/*
 * Click listener that closes the settings activity it was built with.
 */
package com.soltavan.roundball.activity.simple.gyro;

import android.view.View;

class FinishClickListener implements android.view.View.OnClickListener {

    final TctSettingActivity activity;

    FinishClickListener(TctSettingActivity TctSettingActivity) {
        this.activity = TctSettingActivity;
    }

    public void onClick(View v) {
        // The activity reference is held from construction, so a click always closes that same
        // instance.
        this.activity.finish();
    }
}
