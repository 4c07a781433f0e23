/*
 * Clears the unread state of one conversation. The background step passes ChatManager.updateChat a
 * record holding only the chat jid and read flag 0; completion posts event 2202 with the jid on
 * the default EventBus.
 */
package com.soltavan.roundball.xmpp.chat;

import app.chat.storage.ChatManager;
import app.core.common.task.BackgroundTask;

import com.soltavan.roundball.model.ChatEventBean;

import de.greenrobot.event.EventBus;

class MarkReadTask extends BackgroundTask<Boolean> {

    final ChatActivity activity;
    final String jid;

    MarkReadTask(ChatActivity activity, String jid) {
        this.activity = activity;
        this.jid = jid;
    }

    @Override
    public Boolean doInBackground() {
        ChatMessage record = new ChatMessage();
        record.setChatJid(this.jid);
        record.setReadFlag(0);
        ChatManager.getInstance().updateChat(record);
        return true;
    }

    @Override
    public void onPostExecute(Boolean result) {
        EventBus.getDefault().post(new ChatEventBean(2202, this.jid));
    }
}
