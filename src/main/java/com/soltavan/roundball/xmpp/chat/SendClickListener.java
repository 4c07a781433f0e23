/*
 * Forwards send-button taps to ChatActivity.sendText, which reads and clears the input field.
 */
package com.soltavan.roundball.xmpp.chat;

import android.view.View;

/**
 * 点击“发送”按钮
 */
class SendClickListener implements View.OnClickListener {

    final ChatActivity activity;

    SendClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.sendText();
    }
}
