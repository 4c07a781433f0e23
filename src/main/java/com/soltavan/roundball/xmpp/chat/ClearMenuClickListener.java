/*
 * Runs when the clear confirmation is accepted and queues ClearHistoryTask, which reaches the
 * activity through this listener's field.
 */
package com.soltavan.roundball.xmpp.chat;

import android.view.View;

import app.core.common.task.ChatLoader;

class ClearMenuClickListener implements View.OnClickListener {

    final ChatActivity activity;

    ClearMenuClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ChatLoader.getInstance().execute(new ClearHistoryTask(this));
    }
}
