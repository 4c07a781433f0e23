/*
 * Stores the UpdateService binder on CheckVersionActivity when the service connects and clears it
 * when the service disconnects, so the activity can tell whether the service is usable.
 */
package com.soltavan.roundball.activity.mine;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.soltavan.roundball.service.UpdateService;

/**
 * Keeps the binder of UpdateService while the screen is bound to it.
 */
class UpdateServiceConnection implements ServiceConnection {
    final CheckVersionActivity activity;

    UpdateServiceConnection(CheckVersionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast assumes the bound service always returns an UpdateBinder.
        activity.serviceBinder = (UpdateService.UpdateBinder) service;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // The binder is set to null here so later code sees the dropped connection instead of a
        // dead binder.
        activity.serviceBinder = null;
    }
}
