/*
 * Runnable that ContactUpdateHandler posts to send one prepared message later. It reads the
 * activity's XMPP connection only when it runs, and it skips the send if that connection is null
 * at that moment.
 */
package com.soltavan.roundball.activity;

import com.soltavan.roundball.model.Msg;
import com.soltavan.roundball.xmpp.XmppService2;

class DelayedMessageSender implements Runnable {

    private final ContactUpdateHandler outer;

    private final Msg message;

    DelayedMessageSender(ContactUpdateHandler handler, Msg msg) {
        outer = handler;
        message = msg;
    }

    @Override
    public void run() {
        XmppService2 connection = outer.activity.xmppConnection;
        if ( connection != null ) {
            connection.sendMessage(message);
        }
    }
}
