/*
 * Calls the handler's processMessage and then notifyMessage for one Msg, in that order, on
 * whatever thread runs this Runnable.
 */
package com.soltavan.roundball.xmpp.chat;

import com.soltavan.roundball.model.Msg;

class MessageRunnable implements Runnable {

    final MessageHandler handler;
    final Msg message;

    MessageRunnable(MessageHandler handler, Msg message) {
        this.handler = handler;
        this.message = message;
    }

    @Override
    public void run() {
        this.handler.processMessage(this.message);
        this.handler.notifyMessage(this.message);
    }
}
