/*
 * Fetches up to 20 older messages in the background and prepends them on completion. A short page
 * disables pull-to-refresh; for the online service chat the hint row is added once at that point.
 */
package com.soltavan.roundball.xmpp.chat;

import app.chat.storage.ChatManager;
import app.core.common.task.BackgroundTask;

import java.util.List;

class LoadHistoryTask extends BackgroundTask<List<ChatMessage2>> {

    final ChatActivity activity;
    final boolean reset;

    LoadHistoryTask(ChatActivity activity, boolean reset) {
        this.activity = activity;
        this.reset = reset;
    }

    @Override
    public List<ChatMessage2> doInBackground() {
        // The offset is the current list size, so each page continues after the rows already
        // loaded.
        return ChatManager.getInstance().loadMessages(activity.jid,
                activity.messages.size(), 20);
    }

    @Override
    public void onPostExecute(List<ChatMessage2> msgs) {
        // 如果聊天记录不够，就不能再下拉刷新了。
        int scnt = msgs.size();
        this.activity.messages.addAll(0, msgs);
        if (scnt < 20) {
            this.activity.refreshListView.setPullToRefreshEnabled(false);
        }
        // 如果是在线客服，在列表顶部插入一条提示消息。
        if (this.activity.isOnlineService && !this.activity.serviceHintAdded && scnt < 20) {
            this.activity.serviceHintAdded = true;
            this.activity.messages.add(0, this.activity.serviceHintMessage);
            scnt += 1;
        }
        this.activity.updateTimeVisibility();
        this.activity.adapter.notifyDataSetChanged();
        this.activity.innerListView.requestLayout();
        // With reset false the list scrolls to the bottom. With reset true it selects index scnt,
        // the number of rows just prepended: for a pull returning 20, index 20 is the row that was
        // on top before.
        this.activity.innerListView.setSelection(!this.reset ? this.activity.messages.size() : scnt);
        this.activity.refreshListView.finishRefresh();
    }
}
