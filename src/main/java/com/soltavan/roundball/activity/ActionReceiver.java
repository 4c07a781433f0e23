/*
 * Forwards every broadcast it receives to the owning BaseActivity's onActionReceived, with the
 * same context and intent, and that method decides what each action does.
 */
package com.soltavan.roundball.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Created and registered once per activity in BaseActivity.registerActionReceiver, and
 * unregistered in onDestroy.
 */
class ActionReceiver extends BroadcastReceiver {
    final BaseActivity activity;

    ActionReceiver(final BaseActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.onActionReceived(context, intent);
    }
}
