/*
 * Two round rects share one RectF: first the full grey track, then the blue fill with its right
 * edge cut to the progress share of the width.
 */
package com.soltavan.roundball.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Rounded deploy progress track filled from the left by progress percent (0-100).
 */
public class DeployProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int progress;

    public DeployProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Values outside 0..100 are clamped, so 130 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(0xffe5e5e5);
        canvas.drawRoundRect(rect, r, r, paint);
        // Width 300 at progress 40 gives right = 120; at 0 the fill has no width.
        rect.right = getWidth() * progress / 100f;
        paint.setColor(0xff17a1f0);
        canvas.drawRoundRect(rect, r, r, paint);
    }
}
