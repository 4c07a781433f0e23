/*
 * Closes the autofocus loop: each focus result reposts the activity's autoFocusRunnable on its
 * handler, so focusing repeats until that runnable is removed from the handler.
 */
package com.soltavan.roundball.activity.deploy;

import android.hardware.Camera;

class BarcodeScan3AutoFocusCallback implements Camera.AutoFocusCallback {
    final BarcodeScan3Activity activity;

    BarcodeScan3AutoFocusCallback(BarcodeScan3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        // Focuses again 1300 ms after each attempt, whether it succeeded or not.
        activity.handler.postDelayed(activity.autoFocusRunnable, 1300);
    }
}
