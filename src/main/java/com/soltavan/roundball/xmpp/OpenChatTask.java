/*
 * Opens the chat for one JID through ChatManager using the connection's service, then asks
 * ChatManager to mark pending items as failed, in that order.
 */
package com.soltavan.roundball.xmpp;

import app.chat.storage.ChatManager;

class OpenChatTask implements Runnable {
    final XmppConnectionAdapter connection;
    final String jid;

    OpenChatTask(XmppConnectionAdapter connection, String jid) {
        this.connection = connection;
        this.jid = jid;
    }

    @Override
    public void run() {
        ChatManager.getInstance().openForUser(connection.service, jid);
        ChatManager.getInstance().markPendingFailed();
    }
}
