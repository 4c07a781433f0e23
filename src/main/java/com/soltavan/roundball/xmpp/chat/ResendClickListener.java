/*
 * Handles the confirm button of the resend dialog for one message.
 */
package com.soltavan.roundball.xmpp.chat;

import android.view.View;

/**
 * 确认重发消息的点击事件监听器
 */
class ResendClickListener implements View.OnClickListener {

    final ChatActivity activity;
    final ChatMessage2 message;

    ResendClickListener(ChatActivity activity, ChatMessage2 message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        // Status 0 is drawn first, so the row shows the progress indicator instead of the error
        // icon while resendMessage runs.
        this.message.setStatus(0);
        this.activity.adapter.notifyDataSetChanged();
        this.activity.resendMessage(this.message);
    }
}
