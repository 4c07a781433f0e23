/*
 * Extends Smack's XMPPConnection with a shutdown flag, a send that reports success instead of
 * throwing, a way to drop a stream that is not logged in before reconnecting, and reflective
 * access to two private parts of the superclass. The only state kept here is isDestroy. Every
 * other method reads or drives the superclass's connection state, so results change as Smack's
 * reader and writer threads connect, log in or drop the stream. The reflective lookups run again
 * on every call and fail quietly, either returning false or logging.
 */
package com.soltavan.roundball.xmpp;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collection;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;

/**
 * Smack 3.2.1's XMPPConnection with the members the app's connection code expects from its
 * modified Smack: the destroyed flag, chat sending with a result, re-initialisation after a
 * failed login, a public listener list, and access to the reader's error path and to
 * wasAuthenticated. Those two are private to Smack 3.2.1 and are reached by reflection.
 */
public class AppXmppConnection extends XMPPConnection {
    private static final String TAG = "AppXmppConnection";

    /** Set when the app disconnects for good; reconnection and login threads stop on it. */
    public volatile boolean isDestroy = false;

    public AppXmppConnection(ConnectionConfiguration config) {
        super(config);
    }

    /** Public here: the app's reconnection code walks and clears the listener list. */
    @Override
    public Collection<ConnectionListener> getConnectionListeners() {
        // Overriding widens the superclass's accessor to public; the collection returned is
        // whatever Smack returns.
        return super.getConnectionListeners();
    }

    /** Sends a chat message; false when there is no logged-in stream or the send fails. */
    public boolean chat(Message message) {
        // Both checks come first, so a stream that is not connected or not logged in gives false
        // without reaching sendPacket; a stream that drops after this check still ends in the
        // catch below.
        if (!isConnected() || !isAuthenticated()) {
            return false;
        }
        try {
            sendPacket(message);
            return true;
        } catch (RuntimeException e) {
            Log.w(TAG, "chat send failed", e);
            return false;
        }
    }

    /**
     * Closes a stream that is connected but not logged in, so the next connect() starts a fresh
     * stream and login. Does nothing when not connected or already authenticated.
     */
    public void tryInit() {
        if (isConnected() && !isAuthenticated()) {
            try {
                // Only runtime exceptions are caught; they are logged and tryInit returns
                // normally.
                disconnect();
            } catch (RuntimeException e) {
                Log.w(TAG, "tryInit", e);
            }
        }
    }

    /** Smack's own flag: a login succeeded on this connection and it was not disconnected since. */
    public boolean isWasAuthenticated() {
        try {
            // Looked up on XMPPConnection.class, not getClass(), because getDeclaredField sees
            // only fields declared by that exact class and this subclass declares none of that
            // name. A missing field or denied access gives false.
            Field field = XMPPConnection.class.getDeclaredField("wasAuthenticated");
            field.setAccessible(true);
            return field.getBoolean(this);
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }

    /** Logs the state of the stream. */
    public void logSocket() {
        // Values that are null before connecting or logging in, such as the connection ID and the
        // user, print as "null".
        Log.i(TAG, "host:" + getHost() + " port:" + getPort() + " connectionID:" + getConnectionID()
                + " connected:" + isConnected() + " authenticated:" + isAuthenticated()
                + " secure:" + isSecureConnection() + " user:" + getUser());
    }

    /**
     * Reports a broken stream as Smack's packet reader does: the stream is shut down and every
     * connection listener gets connectionClosedOnError(e). Without a reader (never connected)
     * nothing happens.
     */
    public void notifyConnectionError(Exception e) {
        try {
            // Looked up on XMPPConnection.class for the same reason as wasAuthenticated: the field
            // is declared there.
            Field readerField = XMPPConnection.class.getDeclaredField("packetReader");
            readerField.setAccessible(true);
            Object reader = readerField.get(this);
            if (reader == null) {
                return;
            }
            // The reader's class is taken from the instance because its type cannot be named here.
            // An exception thrown inside the invoked method arrives wrapped in
            // InvocationTargetException, which is a ReflectiveOperationException, so it is logged
            // below and not passed to the caller.
            Method notify = reader.getClass().getDeclaredMethod("notifyConnectionError", Exception.class);
            notify.setAccessible(true);
            notify.invoke(reader, e);
        } catch (ReflectiveOperationException ex) {
            Log.w(TAG, "notifyConnectionError", ex);
        }
    }
}
