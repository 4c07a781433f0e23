/*
 * Asks the add-device screen's camera to autofocus, reporting to the activity's autoFocusCallback,
 * but only while that activity's previewing flag is set.
 */
package com.soltavan.roundball.activity.robot;

class AutoFocusRunnable implements Runnable {
    final RobotAddDeviceActivity activity;

    AutoFocusRunnable(RobotAddDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.previewing) {
            try {
                // Any exception from autoFocus is discarded, so the runnable simply returns.
                activity.camera.autoFocus(activity.autoFocusCallback);
            } catch (Exception e) {
            }
        }
    }
}
