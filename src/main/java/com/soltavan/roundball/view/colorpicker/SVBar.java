/*
 * Draws a brightness bar whose hue and saturation are fixed from BASE_COLOR in the constructor.
 * Only the handle position varies, and colorAt uses that position as the HSV value. Touches set
 * the position through setSaturation and then report to the PositionChangerListener. UP sends
 * onValueChanged; every other action sends both onPositionChanged calls. The bar's geometry
 * matches ValueView: caps and handle are sized from half the height.
 */
package com.soltavan.roundball.view.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Horizontal bar from dark to the lamp colour with a round handle. The handle position (0-1)
 * is the colour's value; dragging reports it to the PositionChangerListener.
 */
public class SVBar extends View {
    private static final int BASE_COLOR = 0xFFFFA908;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Holds hue and saturation from BASE_COLOR; slot 2 is ignored because colorAt supplies the
     * value.
     */
    private final float[] hsv = new float[3];
    private float position = 1;
    private boolean barEnable = true;
    private PositionChangerListener listener;

    public SVBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        Color.colorToHSV(BASE_COLOR, hsv);
    }

    public void setSaturation(float position) {
        // Despite its name this sets the handle position, clamped to 0..1, which is the brightness
        // passed to colorAt.
        this.position = Math.max(0, Math.min(1, position));
        invalidate();
    }

    public void setBarEnable(boolean enable) {
        barEnable = enable;
        // Disabling also dims the bar to half alpha; a disabled bar returns false from touches.
        setAlpha(enable ? 1f : 0.5f);
    }

    public void setPositionChangerListener(PositionChangerListener listener) {
        this.listener = listener;
    }

    private int colorAt(float p) {
        return Color.HSVToColor(new float[]{hsv[0], hsv[1], p});
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = getHeight() / 2f, cy = r;
        paint.setShader(new LinearGradient(r, 0, getWidth() - r, 0, colorAt(0), colorAt(1), Shader.TileMode.CLAMP));
        paint.setStrokeWidth(r / 2);
        paint.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawLine(r, cy, getWidth() - r, cy, paint);
        paint.setShader(null);
        paint.setColor(0xffffffff);
        canvas.drawCircle(r + (getWidth() - 2 * r) * position, cy, r * 0.9f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!barEnable) {
            return false;
        }
        float r = getHeight() / 2f;
        // Same mapping as ValueView, but clamped here. A 200x40 bar with x = 190 gives 170/160,
        // which is stored as 1.
        setSaturation((event.getX() - r) / Math.max(1, getWidth() - 2 * r));
        if (listener != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // This reports the clamped position already stored by setSaturation.
                listener.onValueChanged(colorAt(position));
            } else {
                listener.onPositionChanged(this, colorAt(position));
                listener.onPositionChanged(this, position);
            }
        }
        return true;
    }
}
