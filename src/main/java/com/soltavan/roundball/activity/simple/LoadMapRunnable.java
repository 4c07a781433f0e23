/*
 * Runnable that triggers GyroH320Activity.loadMap each time it runs.
 */
package com.soltavan.roundball.activity.simple;

class LoadMapRunnable implements Runnable {
    final GyroH320Activity activity;

    LoadMapRunnable(GyroH320Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadMap();
    }
}
