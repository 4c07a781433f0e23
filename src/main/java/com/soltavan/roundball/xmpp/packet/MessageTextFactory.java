/*
 * Formats notification texts by plain string concatenation.
 */
package com.soltavan.roundball.xmpp.packet;

/**
 * Display texts of robot notifications.
 */
public final class MessageTextFactory {

    private MessageTextFactory() {
    }

    /** The error label with the robot's error code, e.g. "Device error (3)". */
    public static String buildErrorText(int errorCode, String label) {
        // A negative code shows as it is, e.g. "(-1)", and a null label prints as "null".
        return label + " (" + errorCode + ")";
    }
}
