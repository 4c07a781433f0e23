/*
 * Reschedules autofocus: every completed focus attempt, successful or not, posts the activity's
 * autoFocusRunnable on its handler 1300 ms later.
 */
package com.soltavan.roundball.activity.robot;

import android.hardware.Camera;

class AutoFocusCallbackImpl implements Camera.AutoFocusCallback {
    final RobotAddDeviceActivity activity;

    AutoFocusCallbackImpl(RobotAddDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        activity.handler.postDelayed(activity.autoFocusRunnable, 1300);
    }
}
