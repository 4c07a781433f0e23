/*
 * Listens to Smack's chat manager and keeps one app Chat per bare JID, built when Smack reports a
 * chat in chatCreated. openChat asks Smack to create a missing chat and then reads it back from
 * the map that chatCreated fills, so it depends on that callback arriving before createChat
 * returns. The map is guarded by its own lock and the active chat by the object's monitor. The
 * listener list is copy-on-write, so callbacks may add or remove themselves while being notified.
 */
package com.soltavan.roundball.xmpp.chat;

import com.soltavan.roundball.model.Contact;
import com.soltavan.roundball.service.XmppService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.util.StringUtils;

/**
 * ChatManager over Smack's chat manager of the connection. Chats are kept per bare JID; every
 * chat Smack creates, locally or for an incoming message, is passed to the callbacks.
 */
public class ChatSession implements ChatManager, ChatManagerListener {
    private final org.jivesoftware.smack.ChatManager chatManager;
    private final Map<String, Chat> chats = new HashMap<String, Chat>();
    private final List<ChatCallback> callbacks = new CopyOnWriteArrayList<ChatCallback>();
    private Chat activeChat;

    /** The service only owns the connection; chats need nothing else from it. */
    public ChatSession(org.jivesoftware.smack.ChatManager chatManager, XmppService service) {
        this.chatManager = chatManager;
        // Registered in the constructor, so every chat Smack creates from then on lands in the
        // map, including chats opened by incoming messages.
        chatManager.addChatListener(this);
    }

    @Override
    public void chatCreated(org.jivesoftware.smack.Chat smackChat, boolean createdLocally) {
        // Resources are stripped, so "bob@host/phone" and "bob@host/pad" share the key "bob@host".
        // A later chat for the same bare JID replaces the stored one.
        String jid = StringUtils.parseBareAddress(smackChat.getParticipant());
        Chat chat = new Chat(smackChat, new Contact(jid));
        synchronized (chats) {
            chats.put(jid, chat);
        }
        // Callbacks run outside the map lock, on the thread that reported the chat.
        for (ChatCallback callback : callbacks) {
            callback.onChatCreated(chat, createdLocally);
            callback.onChatChanged(chat, createdLocally);
        }
    }

    @Override
    public Chat openChat(Contact contact) {
        Chat chat = getChat(contact);
        if (chat == null) {
            // createChat reports the new chat to chatCreated, which stores it.
            chatManager.createChat(StringUtils.parseBareAddress(contact.getJID()), null);
            // If createChat did not report the chat, this second lookup returns null.
            chat = getChat(contact);
        }
        return chat;
    }

    @Override
    public Chat getChat(Contact contact) {
        synchronized (chats) {
            // The contact's JID is reduced to its bare form, so a full JID finds the chat stored
            // under its bare key.
            return chats.get(StringUtils.parseBareAddress(contact.getJID()));
        }
    }

    @Override
    public synchronized void setActiveChat(Chat chat) {
        // Closing the previous chat first keeps at most one chat open through this path; passing
        // the active chat again leaves it open. The chat must not be null, since setOpen is called
        // on it.
        if (activeChat != null && activeChat != chat) {
            activeChat.setOpen(false);
        }
        activeChat = chat;
        chat.setOpen(true);
    }

    @Override
    public void registerChat(Chat chat) {
        setActiveChat(chat);
    }

    @Override
    public void addCallback(ChatCallback callback) {
        // The check before adding keeps the same listener from being notified twice.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    @Override
    public void removeChatCallback(ChatCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    public void setChatListener(ChatCallback callback) {
        removeChatCallback(callback);
    }
}
