/*
 * Saves a message through the connection, then posts a NotifyMsgResultTask with the save flag to
 * the given Handler. The callback therefore runs on that Handler's thread. If saveMessage throws,
 * nothing is posted and the callback never runs.
 */
package com.soltavan.roundball.xmpp;

import android.os.Handler;

import com.soltavan.roundball.model.Msg;
import com.soltavan.roundball.xmpp.callback.ResultCallback;

class SendMsgWithCallbackTask implements Runnable {
    final XmppManagerProxy service;
    final Msg msg;
    final Handler handler;
    final ResultCallback<Object> callback;

    SendMsgWithCallbackTask(XmppManagerProxy service, Msg msg, Handler handler,
                            ResultCallback<Object> callback) {
        this.service = service;
        this.msg = msg;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void run() {
        final boolean success = service.xmppConnection.saveMessage(msg);
        handler.post(new NotifyMsgResultTask(this, success));
    }
}
