/*
 * Hands a message to the connection's sendMsgIq on whatever thread runs the task; no result is
 * reported back.
 */
package com.soltavan.roundball.xmpp;

import com.soltavan.roundball.model.Msg;

class DeleteMsgTask implements Runnable {
    final XmppManagerProxy service;
    final Msg msg;

    DeleteMsgTask(XmppManagerProxy service, Msg msg) {
        this.service = service;
        this.msg = msg;
    }

    @Override
    public void run() {
        service.xmppConnection.sendMsgIq(msg);
    }
}
