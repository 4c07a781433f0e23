/*
 * Stores the ChatManager from the message on the audio screen. When it is present, it registers
 * the screen's chat listener and switches to the contact's chat.
 */
package com.soltavan.roundball.rtc;

import android.os.Message;
import android.os.RemoteException;

import com.soltavan.roundball.xmpp.chat.ChatManager;

import app.core.base.util.Logger;
import lib.common.base.event.EventBus2;

/**
 * EventBus2 message 17: keeps the chat manager, listens to it and opens the chat with the contact.
 */
class CallStateHandler implements EventBus2.EventListener {
    final ChatAudioActivity activity;

    CallStateHandler(ChatAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        this.activity.chatManager = (ChatManager) msg.obj;
        // A null manager only clears the field; no callback is added and no chat is opened.
        if (this.activity.chatManager != null) {
            this.activity.chatManager.addCallback(this.activity.chatListener);
            try {
                ChatAudioActivity.switchChat(this.activity, this.activity.contact);
            } catch (RemoteException e) {
                Logger.error(e);
            }
        }
    }
}
