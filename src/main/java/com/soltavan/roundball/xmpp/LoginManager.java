package com.soltavan.roundball.xmpp;

import app.core.base.util.Logger;

/**
 * Runs at most one daemon login thread, which loops until logged in, stopped, or the connection is
 * destroyed.
 */
public class LoginManager {
    /**
     * 尝试重连的时间间隔（s）
     */
    int retryInterval = 3;
    /**
     * 尝试重连的次数
     */
    int attempts = 0;
    /**
     * 登录的线程
     */
    private Thread loginThread;

    private boolean stopped = false;

    /**
     * 是否进行过登录
     */
    boolean loginRequested = false;
    /**
     * 长链接用到大连接
     */
    XmppConnectionAdapter connection;

    public LoginManager(XmppConnectionAdapter connection) {
        this.connection = connection;
    }

    /**
     * Returns true while login is still needed and not stopped.
     *
     * @return true while login is still needed and not stopped.
     */
    final boolean isLoginAllowed() {
        return !connection.loggedIn && !stopped && !this.connection.getConnection().isDestroy;
    }

    /**
     * Synchronized so that only one thread is live. If one is already running, the flag set here
     * still cuts its current wait short, and the attempt count restarts.
     */
    protected synchronized void startLogin() {
        loginRequested = true;//去登录
        attempts = 0;//尝试几次
        Logger.log("connectAndLogin:" + isLoginAllowed()
                + " thread Alive:" + (null != loginThread && loginThread.isAlive()));
        if (this.isLoginAllowed()) { //是否需要登录
            if (loginThread != null && loginThread.isAlive()) {//不为声以及存活的时候
                return;
            }
            loginThread = new LoginThread(this);
            attempts = 0;
            loginThread.setName("Smack Login Manager");
            loginThread.setDaemon(true);
            loginThread.start();
        }
    }

    /**
     * Setting true makes isLoginAllowed false, so a running thread ends at its next check.
     */
    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }
}
