/*
 * Passes the string to the connection's updateNickName and posts that call's return value on
 * EventBus2 as an Android Message with what = 23.
 */
package com.soltavan.roundball.xmpp;

import android.os.Message;

import lib.common.base.event.EventBus2;

class SendStringTask implements Runnable {
    final XmppManagerProxy service;
    final String content;

    SendStringTask(XmppManagerProxy service, String content) {
        this.service = service;
        this.content = content;
    }

    @Override
    public void run() {
        final Message message = new Message();
        message.what = 23;
        message.obj = service.xmppConnection.updateNickName(content);
        EventBus2.getInstance().post(message);
    }
}
