/*
 * startPreview opens the camera and surfaceCreated supplies the surface. Whichever of the two
 * happens second calls startCamera, which attaches the surface, starts the preview and requests
 * one frame. onPreviewFrame decodes that frame with ZBar and asks for the next one before
 * reporting. stopPreview releases the camera, and destroying the surface stops it too.
 */
package com.soltavan.roundball.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dtr.zbar.build.ZBarDecoder;

import java.io.IOException;

/**
 * Camera preview view that opens the back camera itself, decodes preview frames one at a time and
 * hands every code it reads to the scan callback.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final String TAG = "CameraPreview";
    private Camera camera;
    private CameraScanCallback scanCallback;
    /**
     * True only between surfaceCreated and surfaceDestroyed, because the preview can start only
     * when both the surface and the camera exist.
     */
    private boolean surfaceReady;
    private final ZBarDecoder decoder = new ZBarDecoder();

    public CameraPreview(Context context) {
        this(context, null);
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setScanCallback(CameraScanCallback callback) {
        scanCallback = callback;
    }

    /**
     * Opens the camera if needed; false when it cannot be opened. Calling it again while previewing
     * does nothing.
     */
    public boolean startPreview() {
        if (camera != null) {
            return true;
        }
        try {
            // Camera.open opens the first back-facing camera and returns null when the device has
            // none.
            camera = Camera.open();
            if (camera == null) {
                return false;
            }
            // Rotates the on-screen preview by 90 degrees. The frames passed to onPreviewFrame
            // keep the sensor's orientation.
            camera.setDisplayOrientation(90);
            if (surfaceReady) {
                startCamera(getHolder());
            }
            return true;
        } catch (RuntimeException | IOException e) {
            Log.w(TAG, "camera open failed", e);
            stopPreview();
            return false;
        }
    }

    public void stopPreview() {
        if (camera != null) {
            // The callback is cleared before the camera is released, so no frame is delivered to a
            // released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void startCamera(SurfaceHolder holder) throws IOException {
        camera.setPreviewDisplay(holder);
        camera.startPreview();
        // A one-shot callback delivers a single frame, so only one frame is decoded at a time.
        camera.setOneShotPreviewCallback(this);
        try {
            camera.autoFocus(null);
        } catch (RuntimeException e) {
            // Fixed-focus camera.
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        // A frame that arrives after stopPreview has cleared the camera is dropped.
        if (camera == null) {
            return;
        }
        Camera.Size size = cam.getParameters().getPreviewSize();
        // The crop covers the whole frame, from (0, 0) at full width and height.
        String result = decoder.decodeCrop(data, size.width, size.height, 0, 0, size.width, size.height);
        // The next frame is asked for first, so a callback that stops the preview ends the loop.
        camera.setOneShotPreviewCallback(this);
        // Null or empty decoder output is ignored, so only non-empty text reaches the callback.
        if (result != null && result.length() > 0 && scanCallback != null) {
            scanCallback.onScanResult(result);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (camera != null) {
            try {
                // The camera was opened before the surface existed, so the preview starts here.
                startCamera(holder);
            } catch (IOException e) {
                Log.w(TAG, "preview display failed", e);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        // The camera is released whenever the surface goes away, so startPreview must be called
        // again once a new surface exists.
        stopPreview();
    }
}
