/*
 * Handles decode results from DecodeImageRunnable on RobotAddDeviceActivity's resultHandler: for
 * 300 it returns the decoded text under "result" and finishes, for 303 it shows an error toast.
 */
package com.soltavan.roundball.activity.robot;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.soltavan.roundBall.R;

import lib.common.base.util.ToastUtils;

class ScanResultCallback implements Handler.Callback {
    final RobotAddDeviceActivity activity;

    ScanResultCallback(RobotAddDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message message) {
        // The dialog is dismissed for every message, including codes other than 300 and 303, which
        // do nothing else; returning true marks each message handled.
        activity.progressDialog.dismiss();
        switch (message.what) {
            case 300:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("result", (String) message.obj);
                intent.putExtras(bundle);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                break;
            case 303:
                ToastUtils.show(activity.thisActivity, activity.getString(R.string.robotAddDevice_qr_error));
                break;
        }
        return true;
    }
}
