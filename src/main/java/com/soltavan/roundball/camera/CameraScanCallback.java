/*
 * Listener interface whose single method receives non-empty decoded text from CameraPreview.
 */
package com.soltavan.roundball.camera;

/**
 * Receives each text CameraPreview decodes, on the main thread.
 */
public interface CameraScanCallback {
    void onScanResult(String result);
}
