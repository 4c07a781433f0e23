/*
 * Decodes and encodes image bytes and derives new bitmaps from a source: circular avatars, scaled,
 * grey and blurred background copies. Each transform draws the source through a Canvas onto a
 * freshly created ARGB_8888 bitmap. scaleBitmap is the exception: it copies the result when the
 * system hands back the source itself.
 */
package app.common.core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap helpers for avatars and pictures. Every method returns a new bitmap, so callers may
 * recycle the source afterwards. Several names exist for the same job; they share one
 * implementation.
 */
public class BitmapUtils {

    /** Image bytes (PNG/JPEG) to a bitmap; null for null or undecodable bytes. */
    public static Bitmap decode(byte[] data) {
        // BitmapFactory returns null when the bytes cannot be decoded, so callers must check the
        // result.
        return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public static Bitmap decodeBitmap(byte[] data) {
        return decode(data);
    }

    public static Bitmap decodeAvatar(byte[] data) {
        return decode(data);
    }

    public static Bitmap toBitmap(byte[] data) {
        return decode(data);
    }

    /** PNG bytes of the bitmap. */
    public static byte[] toBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    public static byte[] bitmapToBytes(Bitmap bitmap) {
        return toBytes(bitmap);
    }

    /** Round avatar: the centre square of the bitmap cut to a circle. */
    public static Bitmap toCircle(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // The circle is drawn first so that SRC_IN, set next, keeps source pixels only where the
        // circle is opaque.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Takes the centre square: a 300x200 source gives size 200, left 50 and top 0, so 50 px
        // are cut from each side.
        int left = (source.getWidth() - size) / 2;
        int top = (source.getHeight() - size) / 2;
        canvas.drawBitmap(source, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
        return out;
    }

    public static Bitmap toAvatar(Bitmap source) {
        return toCircle(source);
    }

    public static Bitmap toAvatarBitmap(Bitmap source) {
        return toCircle(source);
    }

    public static Bitmap processAvatar(Bitmap source) {
        return toCircle(source);
    }

    public static Bitmap makeRound(Bitmap source) {
        return toCircle(source);
    }

    public static Bitmap toRound(Bitmap source) {
        return toCircle(source);
    }

    public static Bitmap roundBitmap(Bitmap source) {
        return toCircle(source);
    }

    /** Scaled so that the width is width px, keeping the aspect ratio. */
    public static Bitmap scaleBitmap(Bitmap source, float width) {
        float scale = width / source.getWidth();
        Bitmap out = Bitmap.createScaledBitmap(source, Math.round(width),
                Math.max(1, Math.round(source.getHeight() * scale)), true);
        // createScaledBitmap may return the source itself when the size is unchanged, so a copy
        // keeps the result apart from the source. A null config falls back to ARGB_8888.
        return out != source ? out : source.copy(
                source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888, false);
    }

    public static Bitmap resize(Bitmap source, float width) {
        return scaleBitmap(source, width);
    }

    /** Grey copy, e.g. for offline devices. */
    public static Bitmap toGrayscale(Bitmap source) {
        Bitmap out = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 turns each pixel into its grey luminance, while alpha stays unchanged.
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(out).drawBitmap(source, 0, 0, paint);
        return out;
    }

    /**
     * Blurred header background of width x height from a picture: the picture is centre-cropped
     * to the target's aspect, shrunk to 1/16 and stretched back with filtering.
     */
    public static Bitmap toBackground(Bitmap source, int width, int height) {
        // Sizes are clamped to 1, which avoids dividing by zero in the aspect and creating an
        // empty bitmap.
        width = Math.max(1, width);
        height = Math.max(1, height);
        float aspect = (float) width / height;
        int cropW = source.getWidth();
        int cropH = Math.round(cropW / aspect);
        // The crop uses the full width unless that is too tall, and then the full height. For a
        // 1080x360 target (aspect 3) and an 800x600 picture, cropH is 267, so the crop is 800x267
        // starting at top 166.
        if (cropH > source.getHeight()) {
            cropH = source.getHeight();
            cropW = Math.round(cropH * aspect);
        }
        // The intermediate is 1/16 of the target and at least 1 px, e.g. 67x22 for 1080x360;
        // stretching it back with filtering produces the blur.
        Bitmap small = Bitmap.createBitmap(Math.max(1, width / 16), Math.max(1, height / 16), Bitmap.Config.ARGB_8888);
        int left = (source.getWidth() - cropW) / 2;
        int top = (source.getHeight() - cropH) / 2;
        new Canvas(small).drawBitmap(source, new Rect(left, top, left + cropW, top + cropH),
                new Rect(0, 0, small.getWidth(), small.getHeight()), new Paint(Paint.FILTER_BITMAP_FLAG));
        Bitmap out = Bitmap.createScaledBitmap(small, width, height, true);
        // Only the intermediate is recycled; the source stays with the caller.
        small.recycle();
        return out;
    }
}
