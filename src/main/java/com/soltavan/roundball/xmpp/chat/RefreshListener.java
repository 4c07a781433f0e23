/*
 * Links the pull-to-refresh list to ChatActivity: callback a loads an older page through loadMore,
 * and callback b does nothing.
 */
package com.soltavan.roundball.xmpp.chat;

import com.soltavan.roundball.view.pullview.PullToRefreshBase;

/**
 * 消息列表下拉刷新监听器
 */
class RefreshListener implements PullToRefreshBase.b_2 {

    final ChatActivity activity;

    RefreshListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        this.activity.loadMore();
    }

    @Override
    public void b() {
    }
}
