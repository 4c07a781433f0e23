/*
 * Opens the clear-history confirmation when the title bar's clear button is tapped, through
 * ChatActivity.showClearDialog.
 */
package com.soltavan.roundball.xmpp.chat;

import android.view.View;

/**
 * 标题栏“清空”按钮点击事件类
 */
class ClearButtonClickListener implements View.OnClickListener {

    final ChatActivity activity;

    ClearButtonClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.showClearDialog();
    }
}
