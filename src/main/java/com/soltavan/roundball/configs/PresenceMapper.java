/*
 * Converts between Smack presence modes and integer presence codes in both directions.
 * toPresenceCode reads a Presence packet, and toPresenceMode turns a code back into a Mode; the
 * class is never instantiated.
 */
package com.soltavan.roundball.configs;

import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Presence.Mode;
import org.jivesoftware.smack.packet.Presence.Type;

public final class PresenceMapper {

    /**
     * Codes rise from offline (100) through xa, away and dnd to available (500) and chat (600);
     * -100 marks unknown and has no mode.
     */
    public static final int PRESENCE_UNKNOWN = -100;
    public static final int PRESENCE_OFFLINE = 100;
    public static final int PRESENCE_XA = 200;
    public static final int PRESENCE_AWAY = 300;
    public static final int PRESENCE_DND = 400;
    public static final int PRESENCE_AVAILABLE = 500;
    public static final int PRESENCE_CHAT = 600;

    private PresenceMapper() {
    }

    public static Mode toPresenceMode(int presenceCode) {
        Mode presenceMode;
        switch (presenceCode) {
            case PRESENCE_AVAILABLE:
                presenceMode = Mode.available;
                break;
            case PRESENCE_AWAY:
                presenceMode = Mode.away;
                break;
            case PRESENCE_CHAT:
                presenceMode = Mode.chat;
                break;
            case PRESENCE_DND:
                presenceMode = Mode.dnd;
                break;
            case PRESENCE_XA:
                presenceMode = Mode.xa;
                break;
            // Offline, unknown and any unlisted code give null, so callers must handle a null
            // mode.
            default:
                presenceMode = null;
        }
        return presenceMode;
    }

    public static int toPresenceCode(Presence presence) {
        // An unavailable presence is offline whatever its mode; presence and its type must be
        // non-null or this throws.
        if (presence.getType().equals(Type.unavailable)) {
            return PRESENCE_OFFLINE;
        } else {
            Mode mode = presence.getMode();
            // A presence with no mode counts as available, so a plain available packet returns
            // 500.
            if (mode == null) {
                return PRESENCE_AVAILABLE;
            } else {
                int ret;
                switch (mode) {
                    case away:
                        ret = PRESENCE_AWAY;
                        break;
                    case xa:
                        ret = PRESENCE_XA;
                        break;
                    case dnd:
                        ret = PRESENCE_DND;
                        break;
                    case chat:
                        ret = PRESENCE_CHAT;
                        break;
                    case available:
                        ret = PRESENCE_AVAILABLE;
                        break;
                    // Any Mode constant not listed above maps to offline.
                    default:
                        ret = PRESENCE_OFFLINE;
                }

                return ret;
            }
        }
    }
}
