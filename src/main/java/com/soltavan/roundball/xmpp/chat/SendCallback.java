/*
 * Receives the XMPP send result for one message. The result is always passed to UpdateStatusTask
 * on ChatLoader, whatever thread delivered it; calledInUIThread is not read.
 */
package com.soltavan.roundball.xmpp.chat;

import com.soltavan.roundball.xmpp.callback.ResultCallback;

import app.core.common.task.ChatLoader;

class SendCallback implements ResultCallback<Boolean> {

    final ChatActivity activity;
    final ChatMessage2 message;

    SendCallback(ChatActivity activity, ChatMessage2 message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onResult(Boolean value, Boolean calledInUIThread) {
        ChatLoader.getInstance().execute(new UpdateStatusTask(this, value));
    }
}
