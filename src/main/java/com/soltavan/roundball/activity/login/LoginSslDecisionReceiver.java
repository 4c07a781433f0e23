/*
 * Takes the PendingIntent carried under a fixed extra key of an ordered broadcast and fires it to
 * show the SSL decision dialog. It then stops the broadcast from reaching later receivers.
 */
package com.soltavan.roundball.activity.login;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.core.base.util.Logger;

/**
 * Broadcast receiver specifically for login SSL dialogs.
 */
class LoginSslDecisionReceiver extends BroadcastReceiver {

    final LoginActivity activity;

    LoginSslDecisionReceiver(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            PendingIntent pi = intent.getParcelableExtra("de.duenndns.ssl.INTERCEPT_DECISION.launch_intent");
            pi.send();
            // This line is reached only after send succeeds. When send throws CanceledException,
            // the error is logged and the broadcast goes on to other receivers.
            abortBroadcast();
        } catch (PendingIntent.CanceledException e) {
            Logger.error("login class", "Error while displaying the SSL dialog", e);
        }
    }

}
