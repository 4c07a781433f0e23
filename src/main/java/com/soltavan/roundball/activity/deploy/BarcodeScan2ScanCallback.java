/*
 * Passes every decoded string from the camera layer unchanged to handleScanResult, so any
 * filtering of results is left to the activity.
 */
package com.soltavan.roundball.activity.deploy;

import com.soltavan.roundball.camera.CameraScanCallback;

class BarcodeScan2ScanCallback implements CameraScanCallback {
    final BarcodeScan2Activity activity;

    BarcodeScan2ScanCallback(BarcodeScan2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onScanResult(String result) {
        activity.handleScanResult(result);
    }
}
