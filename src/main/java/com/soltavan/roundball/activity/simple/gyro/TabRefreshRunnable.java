package com.soltavan.roundball.activity.simple.gyro;

class TabRefreshRunnable implements Runnable {

    final TabQT360wActivity activity;

    TabRefreshRunnable(TabQT360wActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Delegates to loadGyroData on whichever thread runs this.
        activity.loadGyroData();
    }
}
