/*
 * Copies the given bitmap, then on a new thread counts the copy's non-black pixels, writes the
 * copy as a PNG and recycles it. The result reaches the caller only through the handler, and only
 * if the activity is not finishing by then. Each call starts its own thread, so two quick calls
 * for the same type may write their files in either order.
 */
package lib.app.core.helper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.util.StorageConfig;

/**
 * Saves the cleaning map of a gyro robot screen and measures the cleaned area. The map bitmap
 * holds one pixel per map cell (10 cm x 10 cm); every pixel the track was drawn on counts as
 * cleaned. The area in m² goes to the handler as a Message whose data holds the double "area".
 */
public class MapSaver {

    /** Area of one map cell in m². */
    private static final double CELL_AREA = 0.01;

    private final Activity activity;
    private final Handler handler;

    public MapSaver(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    /**
     * Works on a copy in the background. type tells the screens apart and names the file
     * (map_&lt;type&gt;.png in the app directory).
     */
    public void save(Bitmap map, final int type) {
        // The copy is taken on the calling thread, so the caller may keep drawing on map or
        // recycle it; RGB_565 has no alpha, so only a pixel's colour counts.
        final Bitmap copy = map.copy(Bitmap.Config.RGB_565, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                double area = measure(copy);
                // The directory string is joined without a separator, so it must already end with
                // one for the file to land inside it; an older file of the same type is
                // overwritten.
                writeFile(copy, new File(StorageConfig.getInstance().getDirectory() + "map_" + type + ".png"));
                copy.recycle();
                // Checked only after the work, so the PNG is saved even when the screen has
                // closed; only the area message is dropped.
                if (activity.isFinishing()) {
                    return;
                }
                // The message keeps the default what of 0; receivers find the result only under
                // the "area" key.
                Message msg = handler.obtainMessage();
                Bundle data = new Bundle();
                data.putDouble("area", area);
                msg.setData(data);
                handler.sendMessage(msg);
            }
        }, "MapSaver").start();
    }

    private static double measure(Bitmap map) {
        int w = map.getWidth();
        int h = map.getHeight();
        int[] pixels = new int[w * h];
        map.getPixels(pixels, 0, w, 0, 0, w, h);
        int count = 0;
        for (int p : pixels) {
            // Masking off the alpha byte counts any non-black pixel as cleaned; e.g. 7 such pixels
            // give 0.07 m², which rounds to 0.1.
            if ((p & 0xFFFFFF) != 0) {
                count++;
            }
        }
        // one decimal, e.g. 1234 cells give 12.3
        return Math.round(count * CELL_AREA * 10) / 10.0;
    }

    private static void writeFile(Bitmap map, File file) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // The quality value has no effect for PNG, which is lossless.
            map.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.w("MapSaver", "cannot save " + file, e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
