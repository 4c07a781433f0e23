/*
 * Opens the first back-facing camera once and picks the supported preview size whose shape is
 * nearest the screen's, keeping that size as the resolution for callers. Both getters return null
 * until openDriver has succeeded; a second call keeps the camera already open. Nothing here
 * releases the camera, so the owner has to.
 */
package app.core.lib.utils.camera;

import android.app.Activity;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.DisplayMetrics;

import java.io.IOException;
import java.util.List;

/**
 * Opens the back camera for the scan screens, with the preview size whose shape is closest to the
 * screen's.
 */
public class CameraHolder {
    private final Activity activity;
    private Camera camera;
    private Point cameraResolution;

    public CameraHolder(Activity activity) {
        this.activity = activity;
    }

    /**
     * Throws when the device has no camera; Camera.open throws a RuntimeException when the camera
     * is in use.
     */
    public void openDriver() throws IOException {
        if (camera != null) {
            return;
        }
        // Camera.open() without an id opens the first back-facing camera and returns null on
        // devices that have none.
        Camera opened = Camera.open();
        if (opened == null) {
            throw new IOException("No back camera");
        }
        Camera.Parameters parameters = opened.getParameters();
        Camera.Size size = findPreviewSize(parameters);
        parameters.setPreviewSize(size.width, size.height);
        opened.setParameters(parameters);
        cameraResolution = new Point(size.width, size.height);
        // The field is set only after the size is applied, so getCamera never hands out a camera
        // still on its default size.
        camera = opened;
    }

    public Camera getCamera() {
        return camera;
    }

    /**
     * The preview size in the camera's landscape orientation: x is the long side.
     */
    public Point getCameraResolution() {
        return cameraResolution;
    }

    private Camera.Size findPreviewSize(Camera.Parameters parameters) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Long side over short side, so the ratio does not depend on orientation; 1080×1920 gives
        // 1.778, and Math.max(1, ...) keeps a zero side from dividing by zero.
        float screenRatio = (float) Math.max(metrics.widthPixels, metrics.heightPixels)
                / Math.max(1, Math.min(metrics.widthPixels, metrics.heightPixels));
        // Starting from the current size keeps it when the list is null; the first entry of a list
        // always replaces it, since bestDiff starts at Float.MAX_VALUE.
        Camera.Size best = parameters.getPreviewSize();
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes == null) {
            return best;
        }
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            // Example on a 1.778 screen: 1280×720 (1.778) beats 640×480 (1.333), and a tie with
            // 1920×1080 goes to the wider size.
            float diff = Math.abs((float) size.width / size.height - screenRatio);
            // Among equal shapes the larger size wins.
            if (diff < bestDiff || (diff == bestDiff && size.width > best.width)) {
                bestDiff = diff;
                best = size;
            }
        }
        return best;
    }
}
