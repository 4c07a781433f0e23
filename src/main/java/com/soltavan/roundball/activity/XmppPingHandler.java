/*
 * On any event-bus message, sets status code 57 on MainActivity's XMPP connection, and skips the
 * update when that connection is null.
 */
package com.soltavan.roundball.activity;

import android.os.Message;

import lib.common.base.event.EventBus2;

class XmppPingHandler implements EventBus2.EventListener {

    private final MainActivity activity;

    XmppPingHandler(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onMessage(Message msg) {
        if (activity.xmppConnection != null) {
            activity.xmppConnection.setStatus(57);
        }
    }
}
