/*
 * Holds a base directory chosen once by init(Context) and builds every path from it by joining
 * strings. The constructor creates the avatar directory, while the capture and crop files sit
 * directly in the base directory. getInstance() throws until init has run, and calling init again
 * replaces the instance with one built from the new context.
 */
package app.util;

import android.content.Context;
import android.util.Log;

import java.io.File;

/**
 * Directories and files the app writes: avatars, camera captures, crops and chat pictures. All
 * lie under the app's external files directory (internal files directory when there is no
 * external storage). init(Context) must run first (Application.onCreate).
 */
public class StorageConfig {

    private static StorageConfig instance;

    private final String directory;

    private StorageConfig(File base) {
        // The trailing separator lets each getter append a name directly, so the avatar path is
        // the base, then "avatar", then a separator.
        directory = base.getAbsolutePath() + File.separator;
        mkdirs(getAvatarDir());
    }

    public static synchronized void init(Context context) {
        File base = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is not available; the internal
        // files directory then takes its place for every path.
        if (base == null) {
            base = context.getFilesDir();
        }
        instance = new StorageConfig(base);
    }

    public static synchronized StorageConfig getInstance() {
        if (instance == null) {
            throw new IllegalStateException("StorageConfig.init(Context) was not called");
        }
        return instance;
    }

    private static void mkdirs(String dir) {
        File file = new File(dir);
        // A failed mkdirs is only logged and construction goes on, so later writes into that
        // directory are left to fail at the caller.
        if (!file.exists() && !file.mkdirs()) {
            Log.w("StorageConfig", "cannot create " + dir);
        }
    }

    /** Base directory, ending with a separator. */
    public String getDirectory() {
        return directory;
    }

    /** Avatar directory, ending with a separator. */
    public String getAvatarDir() {
        return directory + "avatar" + File.separator;
    }

    /** Output file of the camera. */
    public String getCapturePath() {
        return directory + "capture.jpg";
    }

    /** Output file of the crop screen. */
    public String getCropPath() {
        return directory + "crop.jpg";
    }
}
