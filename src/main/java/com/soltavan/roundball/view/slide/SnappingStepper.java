/*
 * Draws a rounded track, an orange fill up to the current value and a white round handle, and maps
 * touch x positions back to values. Both directions use the same linear map between x = r and x =
 * width − r, where r is half the view height, so the handle sits where a touch for that value
 * lands. Every value change goes through setValue.
 */
package com.soltavan.roundball.view.slide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Horizontal slider for a set temperature from 5 to the maximum in steps of 0.5. The handle
 * follows the finger and snaps to the steps; the listener hears the press, each step and the
 * release.
 */
public class SnappingStepper extends View {
    private static final double MIN = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private double value = MIN;
    private int maxValue = 35;
    private boolean touching;
    private OnValueChangeListener listener;

    public SnappingStepper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        // Re-clamps the current value, so lowering the maximum to 30 moves a value of 32 down to
        // 30. It does not redraw.
        setValue(value);
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        // Rounds to the nearest 0.5, then clamps to 5..maxValue: 22.3 becomes 22.5, and 40 becomes
        // 35 with the default maximum.
        this.value = Math.max(MIN, Math.min(maxValue, Math.round(value * 2) / 2.0));
    }

    /** Sets the value and redraws the handle. */
    public void refreshValue(double value) {
        setValue(value);
        invalidate();
    }

    public boolean isTouching() {
        return touching;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = getHeight() / 2f;
        rect.set(0, r / 2, getWidth(), getHeight() - r / 2);
        paint.setColor(0xffe5e5e5);
        canvas.drawRoundRect(rect, r / 2, r / 2, paint);
        // Example: in a 400×40 view, r = 20, and a value of 20 in 5..35 gives x = 20 + 15/30 × 360
        // = 200. The max(1, …) keeps the division finite when maxValue equals 5.
        float x = r + (float) ((value - MIN) / Math.max(1, maxValue - MIN)) * (getWidth() - 2 * r);
        rect.right = x;
        paint.setColor(0xffff8a00);
        canvas.drawRoundRect(rect, r / 2, r / 2, paint);
        paint.setColor(0xffffffff);
        canvas.drawCircle(x, r, r * 0.9f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float r = getHeight() / 2f;
        double before = value;
        // Inverse of the draw mapping. A touch beyond either end of the track clamps to 5 or to
        // the maximum.
        setValue(MIN + (event.getX() - r) / Math.max(1, getWidth() - 2 * r) * (maxValue - MIN));
        invalidate();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                if (listener != null) {
                    listener.onActionDown(this);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                if (listener != null) {
                    listener.onValueChangeStart(this, value);
                }
                // Returns before the change check, so the release reports its value only through
                // onValueChangeStart.
                return true;
            default:
                break;
        }
        if (listener != null && value != before) {
            listener.onValueChanged(this, value);
        }
        return true;
    }
}
