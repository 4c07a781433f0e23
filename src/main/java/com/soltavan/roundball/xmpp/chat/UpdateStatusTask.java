/*
 * Records the send outcome of one message. The background step sets status 1 on success or 2 on
 * failure and saves it with updateMessage; completion redraws the list so the indicator or error
 * icon changes.
 */
package com.soltavan.roundball.xmpp.chat;

import app.chat.storage.ChatManager;
import app.core.common.task.BackgroundTask;

class UpdateStatusTask extends BackgroundTask<Boolean> {

    final SendCallback parent;
    final Boolean success;

    UpdateStatusTask(SendCallback parent, Boolean success) {
        this.parent = parent;
        this.success = success;
    }

    @Override
    public Boolean doInBackground() {
        this.parent.message.setStatus(success ? 1 : 2);
        ChatManager.getInstance().updateMessage(this.parent.message);
        return true;
    }

    @Override
    public void onPostExecute(Boolean result) {
        this.parent.activity.adapter.notifyDataSetChanged();
    }
}
