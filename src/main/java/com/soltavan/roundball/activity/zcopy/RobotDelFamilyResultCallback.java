/*
 * Callback for the removal request. On success it shows a toast, sets RESULT_OK and finishes the
 * screen. On failure it shows an error dialog, unless the screen is already finishing.
 */
package com.soltavan.roundball.activity.zcopy;

import android.app.Activity;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.view.dialog.ConfirmDialog2;
import com.soltavan.roundball.xmpp.callback.ResultCallback;

import lib.common.base.util.ToastUtils;

/**
 * Result of sending the removal to the device.
 */
class RobotDelFamilyResultCallback implements ResultCallback<Object> {
    final RobotDelFamilyActivity activity;

    RobotDelFamilyResultCallback(RobotDelFamilyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Boolean success, Object result) {
        // Boolean.TRUE.equals treats a null flag as a failure.
        if (Boolean.TRUE.equals(success)) {
            ToastUtils.show(activity.thisActivity, R.string.robotDelFamily_del_yes);
            // RESULT_OK tells the opening screen that the removal went through.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else if (!activity.finishing) {
            new ConfirmDialog2(activity.thisActivity).setMessage(activity.getString(R.string.robotDelFamily_del_no)).build().show();
        }
    }
}
