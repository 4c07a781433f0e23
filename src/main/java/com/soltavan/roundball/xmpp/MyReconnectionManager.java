/*
 * Listens to an AppXmppConnection and decides when to reconnect. A normal close sets done, which
 * blocks reconnection. An error close other than a stream "conflict" clears the ok flag and starts
 * a single daemon ReconnectionThread when reconnection is allowed. The notify methods forward
 * reconnect events to the connection's listeners only while reconnection is allowed.
 * reconnectionSuccessful marks the link ok, which stops notifyReconnectionFailed from calling
 * tryInit.
 */
package com.soltavan.roundball.xmpp;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.StreamError;

import app.core.base.util.Logger;

public class MyReconnectionManager implements ConnectionListener {
    /**
     * Not read anywhere in this class.
     */
    int randomBase = 3;
    /**
     * 尝试重连的次数
     */
    int attempts = 0;

    /**
     * Set by connectionClosed and cleared by connectionClosedOnError; while true,
     * isReconnectionAllowed returns false.
     */
    boolean done = false;

    /**
     * Only setNetReconnection changes this here, setting it to true.
     */
    boolean isNetReconnection = false;
    /**
     * 网络重连的线程
     */
    private Thread reconnectionThread;
    /**
     * 是否连接成功,当服务端返回reconnectionSuccessful()时为true,
     * connectionClosedOnError()时为false
     */
    private boolean isConnectOk = false;

    /**
     * 长链接用到大连接
     */
    AppXmppConnection connection;

    public MyReconnectionManager(AppXmppConnection connection) {
        this.connection = connection;
    }

    /**
     * Returns true if the reconnection mechanism is enabled.
     *
     * @return true if the reconnection mechanism is enabled.
     */
    final boolean isReconnectionAllowed() {
        // The connection's state is read on every call, so the answer changes as it connects or is
        // destroyed.
        return !done && !connection.isConnected() && !connection.isDestroy;
    }

    @Override
    public void connectionClosed() {
        done = true;
    }

    @Override
    public void connectionClosedOnError(Exception e) {
        // This is cleared before the conflict check, so even a conflict close re-enables
        // reconnection for later checks.
        done = false;
        //完全被其他终端占用时
        if (e instanceof XMPPException) {
            XMPPException xmppEx = (XMPPException) e;
            StreamError streamError = xmppEx.getStreamError();
            if (streamError != null) {
                String errorCode = streamError.getCode();
                if ("conflict".equals(errorCode)) {
                    // A "conflict" stream error stops here, starting no reconnect and leaving
                    // isConnectOk as it was.
                    return;
                }
            }
        }
        isConnectOk = false;
        Logger.log("isReconnectionAllowed:" + isReconnectionAllowed()
                + " thread Alive:" + (null != reconnectionThread && reconnectionThread.isAlive()));
        if (isReconnectionAllowed()) {
            //不是手动断开的就重连
            reconnect();
        }
    }

    /**
     * Logs the same state line that connectionClosedOnError writes, for diagnostics.
     */
    public void log() {
        Logger.log("isReconnectionAllowed:" + isReconnectionAllowed()
                + " thread Alive:" + (null != reconnectionThread && reconnectionThread.isAlive()));
    }

    protected void notifyAttemptToReconnectIn(int seconds) {
        if (isReconnectionAllowed()) {
            for (ConnectionListener listener : connection.getConnectionListeners()) {
                listener.reconnectingIn(seconds);
            }
        }
    }

    /**
     * Synchronized so concurrent callers start at most one thread. A live thread makes the call a
     * no-op, and each newly started thread begins with attempts reset to 0.
     */
    protected synchronized void reconnect() {
        if (this.isReconnectionAllowed()) {
            if (reconnectionThread != null && reconnectionThread.isAlive()) {
                return;
            }
            reconnectionThread = new ReconnectionThread(this);
            attempts = 0;
            reconnectionThread.setName("Smack Reconnection Manager");
            reconnectionThread.setDaemon(true);
            reconnectionThread.start();
        }
    }

    /**
     * While reconnection is allowed, the failure goes to every registered listener. Otherwise,
     * when the connection is up, not destroyed and not done, it is reinitialised with tryInit, but
     * only if reconnectionSuccessful has not run since the last error close.
     */
    protected void notifyReconnectionFailed(Exception exception) {
        if (isReconnectionAllowed()) {
            for (ConnectionListener listener : connection.getConnectionListeners()) {
                listener.reconnectionFailed(exception);
            }
        } else if (!done && !connection.isDestroy && connection.isConnected()) {
            Logger.log("reconnectionFailed$isRe:" + exception.getMessage());
            if (!isConnectOk) {
                connection.tryInit();
            }
        }
    }

    /**
     * This is the only place isConnectOk becomes true; connectionClosedOnError resets it for
     * non-conflict errors.
     */
    @Override
    public void reconnectionSuccessful() {
        isConnectOk = true;
    }

    /**
     * This manager ignores its own reconnecting and failure notifications.
     */
    @Override
    public void reconnectingIn(int seconds) {

    }

    @Override
    public void reconnectionFailed(Exception e) {

    }

    /**
     * Raises isNetReconnection and restarts the attempt count at 0.
     */
    public void setNetReconnection() {
        Logger.log("setNetReconnection");
        isNetReconnection = true;
        attempts = 0;
    }
}
