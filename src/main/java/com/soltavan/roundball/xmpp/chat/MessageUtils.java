/*
 * Stateless checks shared by the chat models and ChatTypes; none of them throws on null.
 */
package com.soltavan.roundball.xmpp.chat;

/**
 * Tests on the chat tables' flag columns.
 */
public final class MessageUtils {

    private MessageUtils() {
    }

    /** Flag columns hold 1 for yes. */
    public static boolean isTrue(int flag) {
        // Any value other than 1, including 0, -1 and 2, is false.
        return flag == 1;
    }

    /** Unread counts and times below 0 mean "not set". */
    public static boolean isValid(long value) {
        // -1, the default of ChatMessage.unread and topTime, gives false; 0 gives true.
        return value >= 0;
    }

    /** The direction text of ChatMessage2.getType(): "1" is an own message. */
    public static boolean isOutgoing(String direction) {
        // null and "0" both give false.
        return "1".equals(direction);
    }

    /** List row kind of a message type: 1 for a picture ("2"), 0 for text and anything else. */
    public static int getContentKind(String messageType) {
        return "2".equals(messageType) ? 1 : 0;
    }
}
