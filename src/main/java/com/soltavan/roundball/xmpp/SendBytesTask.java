/*
 * Passes the byte array to the connection's updateAvatar and posts that call's return value on
 * EventBus2 as an Android Message with what = 24.
 */
package com.soltavan.roundball.xmpp;

import android.os.Message;

import lib.common.base.event.EventBus2;

class SendBytesTask implements Runnable {
    final XmppManagerProxy service;
    final byte[] data;

    SendBytesTask(XmppManagerProxy service, byte[] data) {
        this.service = service;
        this.data = data;
    }

    @Override
    public void run() {
        final Message message = new Message();
        message.what = 24;
        message.obj = service.xmppConnection.updateAvatar(data);
        EventBus2.getInstance().post(message);
    }
}
