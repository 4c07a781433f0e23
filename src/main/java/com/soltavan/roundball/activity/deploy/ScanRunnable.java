/*
 * Asks the camera for one autofocus pass with the activity's focus callback. That callback
 * schedules this runnable again, so together they form the repeating focus loop.
 */
package com.soltavan.roundball.activity.deploy;

class ScanRunnable implements Runnable {
    final BarcodeScanActivity activity;

    ScanRunnable(BarcodeScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Focus is asked for only while previewing; autoFocus fails on fixed-focus cameras.
        if (activity.previewing && activity.camera != null) {
            try {
                activity.camera.autoFocus(activity.autoFocusCallback);
            } catch (RuntimeException e) {
            }
        }
    }
}
