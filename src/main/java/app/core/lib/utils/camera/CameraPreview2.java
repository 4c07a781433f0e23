/*
 * A SurfaceView that listens to its own surface: surfaceCreated attaches the camera, and
 * surfaceChanged restarts the preview in portrait with the frame and focus callbacks. After
 * release() it stops listening and ignores any callback still delivered, so a camera the owner has
 * released is not touched. Destroying the surface does nothing here, since stopping the camera is
 * left to the owner.
 */
package app.core.lib.utils.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Shows an opened camera in portrait and starts its preview, frame callback and autofocus once
 * the surface is ready. The owner opens and releases the camera itself.
 */
public class CameraPreview2 extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "CameraPreview2";
    private final Camera camera;
    private final Camera.PreviewCallback previewCallback;
    private final Camera.AutoFocusCallback autoFocusCallback;
    private boolean released;

    public CameraPreview2(Context context, Camera camera, Camera.PreviewCallback previewCallback,
                          Camera.AutoFocusCallback autoFocusCallback) {
        super(context);
        this.camera = camera;
        this.previewCallback = previewCallback;
        this.autoFocusCallback = autoFocusCallback;
        getHolder().addCallback(this);
    }

    /**
     * Called after the owner released the camera, so later surface changes leave it alone.
     */
    public void release() {
        // The flag also covers callbacks already on their way when the callback is removed.
        released = true;
        getHolder().removeCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (released) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            Log.w(TAG, "setPreviewDisplay failed", e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (released || holder.getSurface() == null) {
            return;
        }
        try {
            // The preview is rebuilt from scratch on every surface change, so stopping comes
            // first.
            camera.stopPreview();
            // 90 degrees turns the landscape sensor image upright on a portrait screen.
            camera.setDisplayOrientation(90);
            camera.setPreviewCallback(previewCallback);
            camera.startPreview();
            // Starts a single focus pass; whether to focus again is left to the callback.
            camera.autoFocus(autoFocusCallback);
        } catch (RuntimeException e) {
            // Fixed-focus cameras reject autoFocus; the preview itself keeps running.
            Log.w(TAG, "preview start failed", e);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
