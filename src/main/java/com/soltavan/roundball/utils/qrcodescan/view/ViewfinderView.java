/*
 * A self-animating overlay. Each onDraw recomputes the frame from the current size, paints the
 * shade, the corners and the line, and advances the line. It then schedules the next redraw of the
 * frame area 20 ms later, so drawing repeats on its own. drawViewfinder only restarts the line.
 */
package com.soltavan.roundball.utils.qrcodescan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * QR scan overlay: darkens everything outside a centred square frame, draws the frame corners
 * and a scan line that moves down the frame.
 */
public class ViewfinderView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();
    private int lineY;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts a fresh pass of the scan line. */
    public void drawViewfinder() {
        lineY = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The frame side is three fifths of the shorter dimension. For 1080x1920 that gives 648,
        // with left 216 and top 636.
        int size = Math.min(getWidth(), getHeight()) * 3 / 5;
        int left = (getWidth() - size) / 2, top = (getHeight() - size) / 2;
        frame.set(left, top, left + size, top + size);
        paint.setColor(0x60000000);
        // Four rectangles cover the areas above, left of, right of and below the frame, leaving
        // its inside clear.
        canvas.drawRect(0, 0, getWidth(), frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), paint);
        paint.setColor(0xff17a1f0);
        // c is each corner arm's length, a tenth of the side; w is the bar thickness, at least 4
        // px. A side of 648 gives c = 64 and w = 10.
        int c = size / 10, w = Math.max(4, size / 60);
        // Each corner is two bars, one horizontal and one vertical, meeting at the frame's corner
        // point.
        canvas.drawRect(frame.left, frame.top, frame.left + c, frame.top + w, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + w, frame.top + c, paint);
        canvas.drawRect(frame.right - c, frame.top, frame.right, frame.top + w, paint);
        canvas.drawRect(frame.right - w, frame.top, frame.right, frame.top + c, paint);
        canvas.drawRect(frame.left, frame.bottom - w, frame.left + c, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - c, frame.left + w, frame.bottom, paint);
        canvas.drawRect(frame.right - c, frame.bottom - w, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - w, frame.bottom - c, frame.right, frame.bottom, paint);
        // The line advances by w per draw and wraps at size: with w = 10 and size 648 it reaches
        // 640, then 2.
        lineY = (lineY + w) % size;
        // The line is w/2+1 thick and inset by w from both sides, so it stays between the corner
        // bars.
        canvas.drawRect(frame.left + w, frame.top + lineY, frame.right - w, frame.top + lineY + w / 2 + 1, paint);
        // Only the frame rectangle is invalidated, every 20 ms, for as long as the view keeps
        // drawing.
        postInvalidateDelayed(20, frame.left, frame.top, frame.right, frame.bottom);
    }
}
