/*
 * Saves a message through the connection's saveMessage and discards the boolean that method
 * returns.
 */
package com.soltavan.roundball.xmpp;

import com.soltavan.roundball.model.Msg;

class SendMsgTask implements Runnable {
    final XmppManagerProxy service;
    final Msg msg;

    SendMsgTask(XmppManagerProxy service, Msg msg) {
        this.service = service;
        this.msg = msg;
    }

    @Override
    public void run() {
        service.xmppConnection.saveMessage(msg);
    }
}
