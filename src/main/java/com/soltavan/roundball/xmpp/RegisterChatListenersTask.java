/*
 * Persists one chat exchange through ChatManager: the ChatMessage2 is inserted as a message first,
 * then the ChatMessage is saved as the chat.
 */
package com.soltavan.roundball.xmpp;

import com.soltavan.roundball.xmpp.chat.ChatMessage;
import com.soltavan.roundball.xmpp.chat.ChatMessage2;

import app.chat.storage.ChatManager;

class RegisterChatListenersTask implements Runnable {
    final XmppConnectionAdapter connection;
    final ChatMessage2 session;
    final ChatMessage listener;

    RegisterChatListenersTask(XmppConnectionAdapter connection, ChatMessage2 session, ChatMessage listener) {
        this.connection = connection;
        this.session = session;
        this.listener = listener;
    }

    @Override
    public void run() {
        ChatManager.getInstance().insertMessage(session);
        ChatManager.getInstance().saveChat(listener);
    }
}
