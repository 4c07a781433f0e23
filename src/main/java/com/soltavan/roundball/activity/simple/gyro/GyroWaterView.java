/*
 * Draws an expanding ring ripple centred in the view that fades as it grows, repeating every 2000
 * ms after start() until stop(). Inner and outer diameters come from styled attributes in dp, and
 * onDraw keeps invalidating itself while running.
 */
package com.soltavan.roundball.activity.simple.gyro;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.View;

import com.soltavan.roundBall.R;

/**
 * 涟漪
 */

public class GyroWaterView extends View {
    private final Paint paint = new Paint();

    private float density;
    private float strokeWidth;
    private float innerRadius;
    private float outerRadius;
    private float ringWidth;

    // 开始的时间戳
    private long startTime = 0;

    /**
     * Reports whether the ripple is running; drawing itself is gated on startTime instead.
     */
    private boolean running = false;

    public GyroWaterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public GyroWaterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        density = getResources().getDisplayMetrics().density;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GyroWaterView);
        // Inner and outer diameters in dp, read by attribute index with defaults of 52 and 72.
        int size1 = typedArray.getInteger(1, 52);
        int size2 = typedArray.getInteger(0, 72);

        strokeWidth = 1 * density;
        innerRadius = size1 * density / 2;
        // The stroke width is subtracted so the widest ring stays inside the outer size; at
        // density 2 the inner radius is 52, the outer 70 and the ring width 18.
        outerRadius = size2 * density / 2 - strokeWidth;
        ringWidth = outerRadius - innerRadius;

        paint.setColor(0xFFDED9D6);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);

        typedArray.recycle();
    }

    private float progress() {
        // Progress is measured from start(), so each start begins the ripple at the inner radius.
        long millis = System.currentTimeMillis() - startTime;
        long cycle = 2000;
        millis %= cycle;
        return (float) millis / cycle;
    }

    public void start() {
        startTime = System.currentTimeMillis();
        running = true;
        invalidate();
    }

    public void stop() {
        startTime = 0;
        running = false;
        invalidate();
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // stop() zeroes startTime, so the next frame returns here without invalidating and the
        // animation ends.
        if (startTime == 0) {
            return;
        }

        float progress = progress();
        // Alpha starts at half opacity and falls to 0; at progress 0 it is 127, at 0.5 it is 63.
        paint.setAlpha((int) ((1 - progress) * 50 * 255 / 100));
        canvas.drawCircle(getWidth() / 2, getHeight() / 2,
                innerRadius + progress * ringWidth,
                paint);


        invalidate();
    }

    public void setColor(@ColorInt int color) {
        // Any alpha in the colour is overridden each frame by onDraw.
        paint.setColor(color);
    }
}
