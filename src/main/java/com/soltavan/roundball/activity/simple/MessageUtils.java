/*
 * Runnable that calls GyroH320Activity.fetchIdentity each time it runs.
 */
package com.soltavan.roundball.activity.simple;

class MessageUtils implements Runnable{
    final GyroH320Activity activity;

    MessageUtils(GyroH320Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.fetchIdentity();
    }
}
