/*
 * Ends the user-check wait: it closes the loading dialog and reads the phone_number list from the
 * message data, then either continues with checkVersion or stops with a toast.
 */
package com.soltavan.roundball.activity.deploy;

import android.os.Message;

import com.soltavan.roundBall.R;

import app.core.base.util.LoadingDialog;
import lib.common.base.event.EventBus2;
import lib.common.base.util.ToastUtils;

import java.util.ArrayList;

/**
 * Answer of the user check (event 55): the numbers without an account. An empty list lets the
 * deploy go on to the version check.
 */
class DeployAdminUserCheckHandler implements EventBus2.EventListener {
    final DeployAdminActivity activity;

    DeployAdminUserCheckHandler(DeployAdminActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        LoadingDialog.dismiss();
        ArrayList<String> missing = msg.getData().getStringArrayList("phone_number");
        // A missing list counts as empty, so a reply without the phone_number key still continues;
        // a single listed number is enough to stop.
        if (missing == null || missing.isEmpty()) {
            activity.checkVersion();
        } else {
            // The deploy stays on this screen and nothing is retried.
            ToastUtils.show(activity.thisActivity, R.string.toast_user_not_exist);
        }
    }
}
