/*
 * Listener for new chats. Extending IInterface means every implementation must still supply
 * asBinder, which has no default here. ChatSession calls onChatCreated and then onChatChanged on
 * each listener for every chat.
 */
package com.soltavan.roundball.xmpp.chat;

import android.os.IInterface;

/**
 * Told about chats the ChatManager creates. The flag is true when this side opened the chat and
 * false when it was started by a message from the other party. Both methods get the same events;
 * a listener overrides the one it uses.
 */
public interface ChatCallback extends IInterface {

    default void onChatCreated(Chat chat, boolean createdLocally) {
    }

    default void onChatChanged(Chat chat, boolean createdLocally) {
    }
}
