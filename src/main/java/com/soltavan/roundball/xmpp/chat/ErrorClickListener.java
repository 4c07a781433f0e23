/*
 * Holds the adapter and the message of one list row and forwards a click to the adapter's
 * listener.
 */
package com.soltavan.roundball.xmpp.chat;

import android.view.View;

/**
 * The retry icon of a failed message: asks the list's listener for menu 1 (resend).
 */
class ErrorClickListener implements View.OnClickListener {
    final ChatListAdapter adapter;
    final ChatMessage2 message;

    ErrorClickListener(ChatListAdapter adapter, ChatMessage2 message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        // The message is the one captured when this listener was made, so a recycled row needs a
        // new listener. The listener's return value is ignored.
        adapter.listener.onItemMenuClick(1, view, message);
    }
}
