/*
 * Posts the connection's user info on EventBus2 as an Android Message with what 33. The manager's
 * xmppConnection must already be set when this runs.
 */
package com.soltavan.roundball.xmpp;

import android.os.Message;

import lib.common.base.event.EventBus2;

class PostConnectionStateTask implements Runnable {
    final XmppManagerProxy manager;

    PostConnectionStateTask(XmppManagerProxy manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        Message message = new Message();
        message.what = 33;
        message.obj = manager.xmppConnection.getUserInfo();
        EventBus2.getInstance().send(message);
    }
}
