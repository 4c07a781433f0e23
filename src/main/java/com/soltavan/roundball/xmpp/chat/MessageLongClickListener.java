/*
 * Captures one row's adapter, parsed text, text view and message, and forwards a long press to the
 * adapter's listener.
 */
package com.soltavan.roundball.xmpp.chat;

import android.view.View;
import android.widget.TextView;

import app.core.common.util.EmojiUtils;

/**
 * Long press on a text message: asks the list's listener for menu 2 (the message menu),
 * anchored at the text view.
 */
class MessageLongClickListener implements View.OnLongClickListener {
    final ChatListAdapter adapter;
    final EmojiUtils.ParseResult parseResult;
    final TextView textView;
    final ChatMessage2 message;

    MessageLongClickListener(ChatListAdapter adapter, EmojiUtils.ParseResult parseResult, TextView textView,
                             ChatMessage2 message) {
        this.adapter = adapter;
        this.parseResult = parseResult;
        this.textView = textView;
        this.message = message;
    }

    @Override
    public boolean onLongClick(View view) {
        // The listener's boolean is returned as it is: true consumes the press so no click
        // follows, and false lets the view's click handling proceed. The anchor passed is the text
        // view, not the view that was pressed.
        return adapter.listener.onItemMenuClick(2, textView, message);
    }
}
