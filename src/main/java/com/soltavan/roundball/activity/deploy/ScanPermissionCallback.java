/*
 * Passed to the permission request; only the granted case is overridden, so a refusal gets
 * whatever PermissionCallback itself does.
 */
package com.soltavan.roundball.activity.deploy;

import com.soltavan.roundball.utils.permit.PermissionCallback;

/**
 * Opens the camera once its permission is granted.
 */
class ScanPermissionCallback extends PermissionCallback {
    final BarcodeScanActivity activity;

    ScanPermissionCallback(BarcodeScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        activity.openCamera();
    }
}
