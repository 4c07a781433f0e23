/*
 * Opens the camera on the barcode scan screen once camera permission is granted, logging the start
 * first; only the grant callback is overridden here.
 */
package com.soltavan.roundball.activity.deploy;

import com.soltavan.roundball.utils.permit.PermissionCallback;

import app.core.base.util.Logger;

class CameraPermissionCallback extends PermissionCallback {
    final BarcodeScan3Activity activity;

    CameraPermissionCallback(final BarcodeScan3Activity barcodeScan3Activity) {
        activity = barcodeScan3Activity;
    }

    @Override
    public void onGranted() {
        Logger.d("init_开始打开相机", "扫码");
        activity.startCamera();
    }
}
