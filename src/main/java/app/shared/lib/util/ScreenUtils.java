/*
 * Caches the display width and height from the context's DisplayMetrics in static fields. init
 * must run first, because both getters return 0 before it, and later rotation or resizing is not
 * picked up until init runs again.
 */
package app.shared.lib.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels, read once at start-up.
 */
public class ScreenUtils {

    private static int width;
    private static int height;

    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
    }

    public static int getWidth() {
        return width;
    }

    public static int getHeight() {
        return height;
    }
}
