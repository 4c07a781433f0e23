/*
 * Pairs a Smack chat with the Contact built for it and carries one flag, open. setOpen and
 * setActive both write that same flag, and ChatSession.setActiveChat sets and clears it. The Smack
 * chat and the isOpen test are visible only inside this package.
 */
package com.soltavan.roundball.xmpp.chat;

import com.soltavan.roundball.model.Contact;

/**
 * A Smack chat with one contact, as handed to the call screens.
 */
public class Chat {
    private final org.jivesoftware.smack.Chat chat;
    private final Contact contact;
    /**
     * False until setOpen, setActive or ChatSession.setActiveChat sets it.
     */
    private boolean open;

    Chat(org.jivesoftware.smack.Chat chat, Contact contact) {
        this.chat = chat;
        this.contact = contact;
    }

    public Contact getContact() {
        return contact;
    }

    /** Same as getContact. */
    public Contact getParticipant() {
        return contact;
    }

    /** Whether a screen currently shows this chat. */
    public void setOpen(boolean open) {
        this.open = open;
    }

    /** Same as setOpen. */
    public void setActive(boolean active) {
        this.open = active;
    }

    boolean isOpen() {
        return open;
    }

    org.jivesoftware.smack.Chat getSmackChat() {
        return chat;
    }
}
