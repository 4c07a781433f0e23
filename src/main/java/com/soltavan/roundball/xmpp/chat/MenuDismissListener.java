/*
 * Enables again the message view that ChatActivity.onItemMenuClick disabled while its popup menu
 * was open.
 */
package com.soltavan.roundball.xmpp.chat;

import android.view.View;
import android.widget.PopupWindow;

class MenuDismissListener implements PopupWindow.OnDismissListener {

    final ChatActivity activity;
    final View view;

    MenuDismissListener(ChatActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onDismiss() {
        this.view.setEnabled(true);
    }
}
