/*
 * Draws three expanding rings that restart every 1.5 seconds while running. onDraw reads the time
 * elapsed since startAnimation, draws, and schedules the next frame itself, so stopAnimation only
 * makes the next draw return empty and the loop ends.
 */
package com.soltavan.roundball.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Pulsing rings in one colour, drawn from the centre outwards while the animation runs.
 */
public class DcrpView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private long startTime;
    private boolean running;

    public DcrpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void startAnimation() {
        startTime = System.currentTimeMillis();
        running = true;
        invalidate();
    }

    public void stopAnimation() {
        running = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!running) {
            return;
        }
        float max = Math.min(getWidth(), getHeight()) / 2f;
        long t = System.currentTimeMillis() - startTime;
        int color = paint.getColor();
        for (int i = 0; i < 3; i++) {
            // Rings are offset by 500 ms. At t = 0 their fractions are 0, 1/3 and 2/3, giving
            // radii 0, max/3 and 2·max/3 and alphas 255, 170 and 85.
            float f = ((t + i * 500) % 1500) / 1500f;
            paint.setAlpha((int) (255 * (1 - f)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, max * f, paint);
        }
        // setAlpha overwrote the colour's alpha, so the saved colour is restored for the next
        // frame.
        paint.setColor(color);
        postInvalidateOnAnimation();
    }
}
