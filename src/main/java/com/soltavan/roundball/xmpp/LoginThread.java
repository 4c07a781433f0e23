/*
 * Runs the login loop for LoginManager while login is allowed. Each pass waits a computed delay in
 * one-second sleeps, connects if no connection has been requested, then logs in. When login fails
 * it clears the connection request and reinitialises the underlying connection. It shares
 * attempts, retryInterval and loginRequested with the manager, and a set loginRequested cuts the
 * current wait short.
 */
package com.soltavan.roundball.xmpp;

import app.core.base.util.Logger;

class LoginThread extends Thread {
    final LoginManager manager;

    LoginThread(LoginManager manager) {
        this.manager = manager;
    }

    /**
     * Increments the shared attempt count and returns the wait in seconds. The first attempt gets
     * 0, attempts 2 through 10 get retryInterval, and every attempt above 10 gets retryInterval *
     * 3. With retryInterval 3 this gives 0, then 3 nine times, then 9.
     */
    private int computeDelay() {
        manager.attempts++;
        if (manager.attempts > 10) {
            return manager.retryInterval * 3;
        }
        if (manager.attempts > 60) {
            return manager.retryInterval * 10;
        }
        if (manager.attempts == 1) {
            // skip retryInterval wait on first attempt
            return 0;
        }
        return manager.retryInterval;
    }

    @Override
    public void run() {
        Logger.log("connectAndLogin:begin");
        while (this.manager.isLoginAllowed()) {
            int que = computeDelay();
            //每隔一秒
            while (this.manager.isLoginAllowed() && que > 0 && !this.manager.loginRequested) {
                try {
                    Thread.sleep(1000);
                    que--;
                } catch (InterruptedException e1) {
                }
            }
            // Clearing the flag after the wait lets a later startLogin call cut the next wait
            // short again.
            this.manager.loginRequested = false;
            //联网
            if (!this.manager.connection.connectRequested) {
                this.manager.connection.connect();
            }
            if (this.manager.connection.connectRequested && !this.manager.connection.loggedIn) {
                this.manager.connection.login();
                //登录失败
                if (!this.manager.connection.loggedIn) {
                    // Clearing connectRequested makes the next pass call connect() again before
                    // retrying login.
                    this.manager.connection.connectRequested = false;
                    this.manager.connection.getConnection().tryInit();
                }
            }

        }
        Logger.log("connectAndLogin:end");
    }
}
