/*
 * Maps a stored message type to one of two delivery codes by way of MessageUtils.getContentKind.
 */
package com.soltavan.roundball.xmpp.chat;

/**
 * How a chat message is delivered.
 */
public final class ChatTypes {
    /** Sent as an XMPP chat message. */
    public static final int CHAT = 0;
    /** A local file (picture); XMPP cannot carry it. */
    public static final int LOCAL_FILE = 1;

    private ChatTypes() {
    }

    public static int resolveType(String messageType) {
        // "2" (picture) gives LOCAL_FILE; "1", null or any other text gives CHAT.
        return MessageUtils.getContentKind(messageType) == 1 ? LOCAL_FILE : CHAT;
    }
}
