/*
 * Runs for every preview frame: it rotates the frame's luminance bytes, makes sure the activity's
 * crop rectangle exists, and asks ZBar to decode only that region.
 */
package com.soltavan.roundball.activity.deploy;

import android.graphics.Rect;
import android.hardware.Camera;
import android.text.TextUtils;

import com.dtr.zbar.build.ZBarDecoder;

/**
 * Decodes each preview frame inside the scan frame and hands any text to the activity.
 */
class ScanPreviewCallback implements Camera.PreviewCallback {
    final BarcodeScanActivity activity;

    ScanPreviewCallback(BarcodeScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size;
        try {
            size = camera.getParameters().getPreviewSize();
        } catch (RuntimeException e) {
            // If the camera parameters cannot be read, this frame is skipped.
            return;
        }
        // The frame is landscape and the crop is portrait: turn the luminance plane 90 degrees.
        byte[] rotated = new byte[size.width * size.height];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Pixel (x, y) of a W by H frame goes to row x, column H-1-y of an image H wide.
                // With W=4 and H=3, pixel (0,0) goes to index 2 and pixel (3,2) to index 9. Only
                // the first W*H bytes are read.
                rotated[x * size.height + size.height - y - 1] = data[x + y * size.width];
            }
        }
        if (activity.cropRect == null) {
            activity.calculateCropRect();
        }
        Rect crop = activity.cropRect;
        // Width and height are passed swapped, because the rotated image is size.height wide and
        // size.width tall.
        String result = new ZBarDecoder().decodeCrop(rotated, size.height, size.width, crop.left, crop.top, crop.width(), crop.height());
        if (!TextUtils.isEmpty(result)) {
            activity.handleScanResult(result);
        }
    }
}
