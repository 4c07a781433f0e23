/*
 * Stores a new outgoing message and then its conversation record in the background. Only after
 * both does completion call resendMessage, which sends the message or marks it failed.
 */
package com.soltavan.roundball.xmpp.chat;

import app.chat.storage.ChatManager;
import app.core.common.task.BackgroundTask;

class SaveMessageTask extends BackgroundTask<Boolean> {

    final ChatActivity activity;
    final ChatMessage2 msg;
    final ChatMessage record;

    SaveMessageTask(ChatActivity activity, ChatMessage2 msg, ChatMessage record) {
        this.activity = activity;
        this.msg = msg;
        this.record = record;
    }

    @Override
    public Boolean doInBackground() {
        ChatManager.getInstance().insertMessage(msg);
        ChatManager.getInstance().saveChat(record);
        return true;
    }

    @Override
    public void onPostExecute(Boolean result) {
        // 发送消息
        this.activity.resendMessage(this.msg);
    }
}
