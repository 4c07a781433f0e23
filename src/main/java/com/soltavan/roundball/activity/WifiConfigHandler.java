/*
 * Handles WifiConfigActivity's Handler messages. Message 0 finishes the Wi-Fi setup screen and
 * opens LoginActivity when no login name is stored, or LoginRecordActivity otherwise. Message 1
 * builds and shows a WifiConfigHelper dialog whose two buttons both dismiss it and send message 0.
 * Any other code is consumed with no effect.
 */
package com.soltavan.roundball.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.soltavan.roundball.activity.login.LoginActivity;
import com.soltavan.roundball.activity.login.LoginRecordActivity;
import com.soltavan.roundball.view.dialog.WifiConfigHelper;

import app.util.AwsStatusManager;

class WifiConfigHandler implements Handler.Callback {

    /**
     * Package-visible so the dialog listeners can reach the activity and its handler.
     */
    final WifiConfigActivity activity;

    WifiConfigHandler(WifiConfigActivity wifiConfigActivity) {
        activity = wifiConfigActivity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        int what = msg.what;
        if (what == 0) {
            // An unset loginName reads as empty and so leads to LoginActivity.
            if ("".equals(AwsStatusManager.getInstance().getString("loginName", ""))) {
                Intent intent = new Intent(activity, LoginActivity.class);
                activity.startActivity(intent);
                activity.finish();
            } else {
                Intent intent2 = new Intent(activity, LoginRecordActivity.class);
                activity.startActivity(intent2);
                activity.finish();
            }
        } else if (what == 1) {
            activity.wifiHelper = new WifiConfigHelper(activity);
            activity.wifiHelper.setOnPositiveClickListener(new WifiDialogPositiveListener(this));
            activity.wifiHelper.setOnNegativeClickListener(new WifiDialogNegativeListener(this));
            activity.wifiHelper.show();
        }
        return true;
    }
}
