/*
 * Retry click handler: it shows a non-cancellable loading dialog and resends the activity's
 * current targetTemp through sendTempCommand with the flag false.
 */
package com.soltavan.roundball.activity.simple.gyro;

import android.view.View;

import app.core.base.util.LoadingDialog;

class LoadingClickListener implements View.OnClickListener {

    final TemperaRobotActivity activity;

    LoadingClickListener(TemperaRobotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        //重新发送控制命令
        LoadingDialog.show(activity.thisActivity, "loading...", false);
        activity.sendTempCommand(activity.targetTemp, false);
    }
}
