/*
 * Translates the app's integer presence codes into Smack presence types, in one direction only;
 * there is no mapping back.
 */
package com.soltavan.roundball.xmpp.packet;

import org.jivesoftware.smack.packet.Presence;

/**
 * Int presence type codes, spaced 100 apart like the mode codes in configs.PresenceMapper.
 */
public final class PresenceTypeMapper {
    public static final int AVAILABLE = 100;
    public static final int UNAVAILABLE = 200;
    public static final int SUBSCRIBE = 300;
    public static final int SUBSCRIBED = 400;
    public static final int UNSUBSCRIBE = 500;
    public static final int UNSUBSCRIBED = 600;
    public static final int ERROR = 700;

    private PresenceTypeMapper() {
    }

    /** Unknown codes give available. */
    public static Presence.Type toPresenceType(int type) {
        // AVAILABLE has no case of its own and reaches the default, as does any other code such as
        // 0 or 250. A mistyped code therefore yields an available presence, not an error.
        switch (type) {
            case UNAVAILABLE:
                return Presence.Type.unavailable;
            case SUBSCRIBE:
                return Presence.Type.subscribe;
            case SUBSCRIBED:
                return Presence.Type.subscribed;
            case UNSUBSCRIBE:
                return Presence.Type.unsubscribe;
            case UNSUBSCRIBED:
                return Presence.Type.unsubscribed;
            case ERROR:
                return Presence.Type.error;
            default:
                return Presence.Type.available;
        }
    }
}
