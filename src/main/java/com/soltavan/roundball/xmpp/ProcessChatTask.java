package com.soltavan.roundball.xmpp;

import com.soltavan.roundball.xmpp.callback.ResultCallback;
import com.soltavan.roundball.xmpp.chat.ChatMessage2;

import core.lib.base.event.CallbackExecutor;

class ProcessChatTask implements Runnable {
    final XmppManagerProxy service;
    final ChatMessage2 chat;
    final ResultCallback<Boolean> callback;

    ProcessChatTask(XmppManagerProxy service, ChatMessage2 chat, ResultCallback<Boolean> callback) {
        this.service = service;
        this.chat = chat;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Nothing is caught here, so an exception from sendChatMessage skips the callback
        // entirely; otherwise the callback is delivered on CallbackExecutor.
        final boolean success = service.xmppConnection.sendChatMessage(chat);
        CallbackExecutor.getInstance().execute(new NotifyChatResultTask(this, success));
    }
}
