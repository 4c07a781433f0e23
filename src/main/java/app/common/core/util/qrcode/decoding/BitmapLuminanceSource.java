/*
 * Turns an Android Bitmap into the grey bytes ZXing reads. The constructor computes every value
 * once into one row-major array; getRow copies one row out of it, and getMatrix hands over the
 * whole array.
 */
package app.common.core.util.qrcode.decoding;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

/**
 * Grey levels of a picture for ZXing, (r + 2g + b) / 4 per pixel.
 */
public class BitmapLuminanceSource extends LuminanceSource {
    private final byte[] luminances;

    public BitmapLuminanceSource(Bitmap bitmap) {
        super(bitmap.getWidth(), bitmap.getHeight());
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        luminances = new byte[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            // Green counts twice and the sum is divided by 4: 0xFF336699 gives (51 + 2·102 + 153)
            // / 4 = 102. Values above 127 are stored as negative bytes, which ZXing reads back
            // unsigned.
            luminances[i] = (byte) ((((p >> 16) & 0xff) + 2 * ((p >> 8) & 0xff) + (p & 0xff)) / 4);
        }
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        int width = getWidth();
        if (row == null || row.length < width) {
            row = new byte[width];
        }
        // y must be 0 to height - 1 or arraycopy throws; a row buffer shorter than width is
        // replaced, not filled.
        System.arraycopy(luminances, y * width, row, 0, width);
        return row;
    }

    @Override
    public byte[] getMatrix() {
        // Returns the internal array itself, not a copy, so callers must not change it.
        return luminances;
    }
}
