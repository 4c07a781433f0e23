/*
 * Draws two solid rectangles across the bounds: the top colour down to the split position, and the
 * bottom colour from there to the bottom edge. One Paint is reused for both rectangles. The split
 * starts at 0, so until setSplitPosition is called the whole area shows the bottom colour.
 */
package app.shared.base.ui.widget.style.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Background in two colours: the first above the split position (in px from the top), the
 * second below it.
 */
public class SplitBackgroundDrawable extends Drawable {
    private final Paint paint = new Paint();
    private final int topColor;
    private final int bottomColor;
    /**
     * Distance in px below the top of the bounds, not an absolute y coordinate.
     */
    private int splitPosition;

    public SplitBackgroundDrawable(int topColor, int bottomColor) {
        this.topColor = topColor;
        this.bottomColor = bottomColor;
    }

    public void setSplitPosition(int splitPosition) {
        this.splitPosition = splitPosition;
        // invalidateSelf asks the host to redraw, so a new split shows without further calls.
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // The split is clamped to the bottom. With bounds 0..800 and a split of 300, the top
        // colour covers 0..300 and the bottom colour 300..800. A split of 1000 gives 800, so the
        // whole area is the top colour and the bottom rectangle is empty.
        int split = Math.min(b.bottom, b.top + splitPosition);
        paint.setColor(topColor);
        canvas.drawRect(b.left, b.top, b.right, split, paint);
        paint.setColor(bottomColor);
        canvas.drawRect(b.left, split, b.right, b.bottom, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Always reports translucent, whatever colours were given.
        return PixelFormat.TRANSLUCENT;
    }
}
