/*
 * Calls goToEndPage on every broadcast without checking the action, alongside the one-second poll
 * so a change is noticed quickly.
 */
package com.soltavan.roundball.activity.deploy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A connectivity change may mean the phone joined the device's hotspot.
 */
class DeploySimpleConnReceiver extends BroadcastReceiver {
    final DeploySimpleConnActivity activity;

    DeploySimpleConnReceiver(DeploySimpleConnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.goToEndPage();
    }
}
