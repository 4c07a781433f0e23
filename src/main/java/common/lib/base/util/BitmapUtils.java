/*
 * Thin wrappers around the core BitmapUtils: fromBytes decodes, and toAvatar crops to a circle,
 * encodes the result and frees the intermediate bitmap.
 */
package common.lib.base.util;

import android.graphics.Bitmap;

/**
 * vCard picture bytes to the avatar bytes stored with a contact (round PNG), using the bitmap
 * helpers of app.common.core.util.BitmapUtils. A separate class because its toAvatar returns
 * bytes, where the other one returns a bitmap.
 */
public class BitmapUtils {

    public static Bitmap fromBytes(byte[] data) {
        return app.common.core.util.BitmapUtils.decode(data);
    }

    /** Round avatar as PNG bytes; null when there is no picture. */
    public static byte[] toAvatar(Bitmap picture) {
        if (picture == null) {
            return null;
        }
        Bitmap round = app.common.core.util.BitmapUtils.toCircle(picture);
        byte[] bytes = app.common.core.util.BitmapUtils.toBytes(round);
        // Only the circle copy made here is recycled, after its bytes have been taken; the
        // caller's picture is left for the caller to manage.
        round.recycle();
        return bytes;
    }
}
