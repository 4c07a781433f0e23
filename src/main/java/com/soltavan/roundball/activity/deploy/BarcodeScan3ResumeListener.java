/*
 * Restarts the camera preview and the scan line animation, then closes the dialogs, so frames are
 * decoded again straight away.
 */
package com.soltavan.roundball.activity.deploy;

import android.view.View;

class BarcodeScan3ResumeListener implements View.OnClickListener {
    final BarcodeScan3Activity activity;

    BarcodeScan3ResumeListener(BarcodeScan3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Scanning starts over, so a cloud-thing code is bound again when read again.
        activity.scanHandled = false;
        activity.camera.startPreview();
        activity.scanLineView.startAnimation(activity.scanLineAnimation);
        activity.dismissDialogs();
    }
}
