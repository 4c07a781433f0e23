/*
 * A single instance created by init owns the camera. openDriver opens the camera on first use and
 * reuses it afterwards, closeDriver releases it, and getCamera exposes it in between. get returns
 * null until init has run, and later init calls keep the first instance.
 */
package app.common.core.util.qrcode.camera;

import android.app.Application;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The one camera of the capture screen: init once per screen, then openDriver on a ready surface
 * and closeDriver when the screen pauses.
 */
public final class ScanCameraManager {
    private static ScanCameraManager instance;
    private final Application application;
    private Camera camera;

    private ScanCameraManager(Application application) {
        this.application = application;
    }

    public static void init(Application application) {
        if (instance == null) {
            instance = new ScanCameraManager(application);
        }
    }

    public static ScanCameraManager get() {
        return instance;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            // Camera.open returns null when the device has no back-facing camera.
            if (camera == null) {
                throw new IOException("No back camera");
            }
        }
        // The preview is rotated by 90 degrees each time a surface is attached.
        camera.setDisplayOrientation(90);
        camera.setPreviewDisplay(holder);
    }

    public void closeDriver() {
        if (camera != null) {
            camera.release();
            // Clearing the field lets the next openDriver call open the camera again.
            camera = null;
        }
    }

    /**
     * Null while the driver is closed.
     */
    public Camera getCamera() {
        return camera;
    }
}
