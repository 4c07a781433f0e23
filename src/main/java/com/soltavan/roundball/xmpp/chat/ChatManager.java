/*
 * Contract between the call screens and the chat store: openChat and getChat find chats by
 * contact, setActiveChat marks the one in use, and the three callback methods manage which
 * listeners hear about new chats.
 */
package com.soltavan.roundball.xmpp.chat;

import com.soltavan.roundball.model.Contact;

/**
 * The chats of the logged-in XMPP connection (XmppConnection.getChatManager). It reaches the
 * call screens as the payload of EventBus2 message 17.
 */
public interface ChatManager {

    /** The chat with the contact, created if there is none yet. */
    Chat openChat(Contact contact);

    /** The existing chat with the contact, or null. */
    Chat getChat(Contact contact);

    /** Makes the chat the one the user is in. */
    void setActiveChat(Chat chat);

    /** Same as setActiveChat. */
    void registerChat(Chat chat);

    /**
     * In ChatSession, registering the same listener twice has no extra effect; either removal
     * method takes it out.
     */
    void addCallback(ChatCallback callback);

    void removeChatCallback(ChatCallback callback);

    /**
     * Stops telling the listener about chats. The audio call screen calls it where the video
     * screen calls removeChatCallback (on destroy and on disconnect).
     */
    void setChatListener(ChatCallback callback);
}
