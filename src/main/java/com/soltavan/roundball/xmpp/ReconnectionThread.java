package com.soltavan.roundball.xmpp;

import app.core.base.util.Logger;

/**
 * Holds the logic for the {@link MyReconnectionManager}. The thread will attempt to reconnect
 * as long as the reconnection process is allowed.
 */
class ReconnectionThread extends Thread {

    final MyReconnectionManager manager;

    ReconnectionThread(MyReconnectionManager manager) {
        this.manager = manager;
    }

    /**
     * Returns the number of seconds until the next reconnection attempt.
     *
     * @return the number of seconds until the next reconnection attempt.
     */
    private int nextDelay() {
        // The count grows on every call. Attempts 1 to 10 wait randomBase seconds, and later
        // attempts wait randomBase * 3.
        manager.attempts++;
        if (manager.attempts > 10) {
            return manager.randomBase * 3;
        }
        else if (manager.attempts > 60) {
            return manager.randomBase * 10;
        }
        else {
            return manager.randomBase;
        }
    }

    @Override
    public void run() {
        // The process will keep trying to reconnect as long as reconnection is allowed
        Logger.info("reconnectionThread:begin");
        while (manager.isReconnectionAllowed()) {
            // Find how much time we should wait until the next reconnection
            int remainingSeconds = nextDelay();
            // Sleep until we're ready for the next reconnection attempt. Notify
            // listeners once per second about how much time remains before the next
            // reconnection attempt.
            while (manager.isReconnectionAllowed() && remainingSeconds > 0&&!manager.isNetReconnection) {
                // Interrupts are ignored, so the thread ends only when reconnection is no longer
                // allowed.
                try {
                    Thread.sleep(1000);
                    remainingSeconds--;
                    manager.notifyAttemptToReconnectIn(remainingSeconds);
                }
                catch (InterruptedException e1) {
                }
            }
            // A network-triggered reconnection skips the countdown but still waits one second
            // before connecting.
            if (manager.isNetReconnection){
                try {
                    Thread.sleep(1000);
                }
                catch (InterruptedException e1) {
                }
            }
            // Clear the flag so the next pass uses the normal countdown.
            manager.isNetReconnection=false;
            // Makes a reconnection attempt
            try {
                // Check again, since reconnection may have been disallowed during the wait.
                if (manager.isReconnectionAllowed()) {
                    manager.connection.connect();
                }
            }
            catch (Exception e) {
                // A failed attempt is reported, and the outer loop schedules another one.
                manager.notifyReconnectionFailed(e);
            }
        }
        Logger.info("reconnectionThread:end");
    }

}
