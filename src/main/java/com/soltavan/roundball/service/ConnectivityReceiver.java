/*
 * A broadcast receiver that holds the service which registered it. On each broadcast it reads the
 * active network. Only when that network is connected and the service has a connection adapter
 * does it flag the adapter's reconnection manager and then reset the adapter.
 */
package com.soltavan.roundball.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Registered by XmppService for connectivity changes. When the network comes back it marks the
 * reconnection as network-triggered (no countdown) and has the adapter check its connection.
 */
class ConnectivityReceiver extends BroadcastReceiver {
    final XmppService service;

    ConnectivityReceiver(XmppService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        // A lost network or a missing adapter is ignored, so only a network coming up has any
        // effect.
        if (service.connection == null || network == null || !network.isConnected()) {
            return;
        }
        // The flag is set before reset, so it is already in place for whatever reset starts.
        service.connection.reconnectionManager.setNetReconnection();
        service.connection.reset();
    }
}
