/*
 * Works with ScanRunnable to keep the camera refocusing in a loop: each focus result schedules
 * scanRunnable, which calls autoFocus again with this same callback.
 */
package com.soltavan.roundball.activity.deploy;

import android.hardware.Camera;

class ScanAutoFocusCallback implements Camera.AutoFocusCallback {
    final BarcodeScanActivity activity;

    ScanAutoFocusCallback(BarcodeScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        // Focuses again 1300 ms after each attempt, whether it succeeded or not.
        activity.uiHandler.postDelayed(activity.scanRunnable, 1300);
    }
}
