// Stands in for ZBar's com.dtr.zbar.build.ZBarDecoder (native library, not on any registry):
// decodes the cropped area of a camera frame's luminance plane with ZXing instead.
package com.dtr.zbar.build;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.qrcode.QRCodeMultiReader;

import java.util.EnumMap;
import java.util.Map;

public class ZBarDecoder {

    /**
     * data holds width * height luminance bytes first (NV21 and other YUV preview formats). The
     * crop is clipped to the frame. Returns the code's text, or null when none is found.
     */
    public String decodeCrop(byte[] data, int width, int height, int x, int y, int w, int h) {
        int left = Math.max(0, Math.min(x, width - 1));
        int top = Math.max(0, Math.min(y, height - 1));
        w = Math.min(w, width - left);
        h = Math.min(h, height - top);
        if (data == null || w <= 0 || h <= 0 || data.length < width * height) {
            return null;
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF8");
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, left, top, w, h, false);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        try {
            return new MultiFormatReader().decode(bitmap, hints).getText();
        } catch (ReaderException e) {
            // The single reader takes the first three finder-like patterns it sees, which some
            // clean QR codes' data fools; the multi reader tries the other combinations.
            try {
                return new QRCodeMultiReader().decodeMultiple(bitmap, hints)[0].getText();
            } catch (ReaderException again) {
                return null;
            }
        }
    }
}
