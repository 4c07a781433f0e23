/*
 * Posts the connection's chat manager on EventBus2 as an Android Message with what = 17, giving
 * subscribers the chat manager object.
 */
package com.soltavan.roundball.xmpp;

import android.os.Message;

import lib.common.base.event.EventBus2;

class SendSessionTask implements Runnable {
    final XmppManagerProxy service;

    SendSessionTask(XmppManagerProxy service) {
        this.service = service;
    }

    @Override
    public void run() {
        final Message message = new Message();
        message.what = 17;
        message.obj = service.xmppConnection.getChatManager();
        EventBus2.getInstance().post(message);
    }
}
