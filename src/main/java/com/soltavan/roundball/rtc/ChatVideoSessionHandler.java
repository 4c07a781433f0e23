/*
 * Event bus listener that takes a ChatManager from msg.obj, stores it on the activity, registers
 * the activity's chatCallback with it and opens a chat with the remote contact.
 */
package com.soltavan.roundball.rtc;

import android.os.Message;
import android.os.RemoteException;

import lib.common.base.event.EventBus2.EventListener;

import com.soltavan.roundball.xmpp.chat.ChatManager;

class ChatVideoSessionHandler implements EventListener {
    final ChatVideoActivity activity;

    ChatVideoSessionHandler(ChatVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        this.activity.chatManager = (ChatManager) msg.obj;
        // A null manager is still stored, replacing any earlier one, but then no callback is
        // registered and no chat is opened.
        if (this.activity.chatManager != null) {
            this.activity.chatManager.addCallback(this.activity.chatCallback);
            try {
                this.activity.openChat(this.activity.remoteContact);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
