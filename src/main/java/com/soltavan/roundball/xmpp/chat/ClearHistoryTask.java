/*
 * Deletes the current conversation's stored messages in the background. Completion then empties
 * the in-memory list and redraws it.
 */
package com.soltavan.roundball.xmpp.chat;

import app.chat.storage.ChatManager;
import app.core.common.task.BackgroundTask;

class ClearHistoryTask extends BackgroundTask<Boolean> {

    final ClearMenuClickListener parent;

    ClearHistoryTask(ClearMenuClickListener parent) {
        this.parent = parent;
    }

    @Override
    public Boolean doInBackground() {
        ChatManager.getInstance().deleteMessages(this.parent.activity.jid);
        return true;
    }

    @Override
    public void onPostExecute(Boolean result) {
        this.parent.activity.messages.clear();

        // 如果是在线客服，加入提示消息
        if (this.parent.activity.isOnlineService) {
            // For the online service chat the hint goes back on top and is marked present, so a
            // later history page does not add it again.
            this.parent.activity.serviceHintAdded = true;
            this.parent.activity.messages.add(0, this.parent.activity.serviceHintMessage);
        }
        this.parent.activity.adapter.notifyDataSetChanged();
    }
}
