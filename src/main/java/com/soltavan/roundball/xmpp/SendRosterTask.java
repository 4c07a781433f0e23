/*
 * Posts the connection's contact manager on EventBus2 as an Android Message with what = 7, giving
 * subscribers the roster object.
 */
package com.soltavan.roundball.xmpp;

import android.os.Message;

import lib.common.base.event.EventBus2;

class SendRosterTask implements Runnable {
    final XmppManagerProxy service;

    SendRosterTask(XmppManagerProxy service) {
        this.service = service;
    }

    @Override
    public void run() {
        final Message message = new Message();
        message.what = 7;
        message.obj = service.xmppConnection.getContactManager();
        EventBus2.getInstance().post(message);
    }
}
