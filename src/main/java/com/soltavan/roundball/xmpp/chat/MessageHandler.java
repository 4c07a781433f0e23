/*
 * Two-step contract for a received message; an implementation gets the same Msg in both calls.
 */
package com.soltavan.roundball.xmpp.chat;

import com.soltavan.roundball.model.Msg;

/**
 * Handles one received XMPP message for MessageRunnable: first processMessage, then
 * notifyMessage.
 */
public interface MessageHandler {

    void processMessage(Msg message);

    void notifyMessage(Msg message);
}
