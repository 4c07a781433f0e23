/*
 * Re-triggers camera autofocus on the scan activity with its stored callback, but only while
 * previewing, and swallows any exception the camera call throws.
 */
package com.soltavan.roundball.activity.deploy;

class AutoFocusRunnable implements Runnable {

    final BarcodeScan3Activity scanActivity;

    AutoFocusRunnable(BarcodeScan3Activity activity) {
        scanActivity = activity;
    }

    @Override
    public void run() {
        if (scanActivity.previewing)
            try {
                scanActivity.camera.autoFocus(scanActivity.autoFocusCallback);
            } catch (Exception ex) {
            }
    }
}
