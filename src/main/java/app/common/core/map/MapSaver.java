/*
 * Holds a track bitmap and builds an outlined copy from it. The pixels are read into an array,
 * transparent pixels that have a painted neighbour are recoloured, and a new ARGB_8888 bitmap is
 * returned; the source is never modified.
 */
package app.common.core.map;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Outline ("contour") image of a cleaning track: the track bitmap with a border drawn around
 * every painted area, for robots whose map shows room edges.
 */
public class MapSaver {

    private final int borderColor;
    private Bitmap source;

    public MapSaver(Context context) {
        borderColor = context.getResources().getColor(android.R.color.holo_blue_dark);
    }

    /** The track bitmap (transparent where nothing is drawn). */
    public void setSource(Bitmap source) {
        this.source = source;
    }

    /**
     * A copy of the source where each transparent pixel next to a painted one gets the border
     * colour. Null before setSource.
     */
    public Bitmap getContours() {
        if (source == null) {
            return null;
        }
        int w = source.getWidth();
        int h = source.getHeight();
        int[] in = new int[w * h];
        source.getPixels(in, 0, w, 0, 0, w, h);
        // Tests read from in while writes go to out, so new border pixels do not count as paint
        // and the border stays one pixel wide.
        int[] out = in.clone();
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * w + x;
                if (alpha(in[i]) == 0 && touchesPaint(in, w, h, x, y)) {
                    out[i] = borderColor;
                }
            }
        }
        return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
    }

    private static boolean touchesPaint(int[] px, int w, int h, int x, int y) {
        // Only the four direct neighbours count, and each bound check keeps the index inside the
        // row or the image at the edges.
        return (x > 0 && alpha(px[y * w + x - 1]) != 0) || (x < w - 1 && alpha(px[y * w + x + 1]) != 0)
                || (y > 0 && alpha(px[(y - 1) * w + x]) != 0) || (y < h - 1 && alpha(px[(y + 1) * w + x]) != 0);
    }

    private static int alpha(int color) {
        // The unsigned shift gives the alpha byte as 0 to 255 without the sign extension of >>;
        // for example, 0x80FF0000 gives 128.
        return color >>> 24;
    }
}
