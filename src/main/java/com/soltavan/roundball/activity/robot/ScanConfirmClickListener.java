/*
 * Opens the system image picker so the user can choose a saved QR code photo instead of scanning
 * one live.
 */
package com.soltavan.roundball.activity.robot;

import android.content.Intent;
import android.view.View;

/**
 * "Album" button: lets the user pick a photo of the QR code instead of scanning it. The picked
 * image comes back in onActivityResult under request 100 (REQUEST_CODE_PICK_PHOTO).
 */
class ScanConfirmClickListener implements View.OnClickListener {
    final RobotAddDeviceActivity activity;

    ScanConfirmClickListener(RobotAddDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent picker = new Intent(Intent.ACTION_PICK);
        // Only images are offered; the request code 100 must match the one RobotAddDeviceActivity
        // checks in onActivityResult.
        picker.setType("image/*");
        activity.startActivityForResult(picker, 100);
    }
}
