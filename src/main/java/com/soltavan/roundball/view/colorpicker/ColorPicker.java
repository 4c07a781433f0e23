/*
 * Draws a hue ring with a pointer and turns touches into fully saturated, full-brightness colours
 * for an OnColorSelectedListener. The only state is the pointer angle in radians. setColor writes
 * the angle, and every touch event also writes it. getColor reads it back as a hue. The ring runs
 * opposite to screen angles, so a hue is the negated angle: touch angle θ clockwise maps to hue
 * 360 - θ.
 */
package com.soltavan.roundball.view.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Hue ring with a pointer. Dragging the pointer reports the colour while it moves and once more
 * when it is let go.
 */
public class ColorPicker extends View {
    /**
     * Hue order is reversed, red then magenta, so that the hue painted at each clockwise sweep
     * angle equals the negated angle used by getColor and setColor. At 270° the ring lies between
     * green and yellow, that is hue 90.
     */
    private static final int[] HUES = {0xffff0000, 0xffff00ff, 0xff0000ff, 0xff00ffff, 0xff00ff00, 0xffffff00, 0xffff0000};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pointer position in radians, clockwise from the positive x axis in screen coordinates.
     */
    private float angle;
    private boolean pointerVisible = true;
    private boolean pickerEnable = true;
    private OnColorSelectedListener listener;

    public ColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    /** Moves the pointer to the hue of color. */
    public void setColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Negating the hue places it where the reversed sweep paints it. Hue 120 gives -2π/3,
        // which is drawn at 240° clockwise.
        angle = (float) Math.toRadians(-hsv[0]);
        invalidate();
    }

    public void setColorPointerVisible(int visibility) {
        // Only VISIBLE shows the pointer; INVISIBLE and GONE both hide it without touching the
        // view's own visibility.
        pointerVisible = visibility == VISIBLE;
        invalidate();
    }

    public void setPickerEnable(boolean enable) {
        pickerEnable = enable;
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    private int getColor() {
        float hue = (float) -Math.toDegrees(angle);
        // The remainder keeps the hue in 0..360. A touch straight above the centre has angle -π/2,
        // and negating it gives hue 90.
        return Color.HSVToColor(new float[]{(hue + 360) % 360, 1, 1});
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ring thickness is a sixth of the smaller half-size, and the circle is stroked at
        // radius min - ring, so its outer edge sits half a ring inside the view.
        float cx = getWidth() / 2f, cy = getHeight() / 2f, ring = Math.min(cx, cy) / 6;
        float r = Math.min(cx, cy) - ring;
        paint.setStrokeWidth(ring);
        paint.setShader(new SweepGradient(cx, cy, HUES, null));
        canvas.drawCircle(cx, cy, r, paint);
        paint.setShader(null);
        if (pointerVisible) {
            paint.setColor(0xffffffff);
            // The paint is still in stroke style with width ring, so this radius ring/2 circle
            // shows as a solid white dot of radius ring.
            canvas.drawCircle(cx + (float) Math.cos(angle) * r, cy + (float) Math.sin(angle) * r, ring / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled picker returns false, so the events are not consumed and pass on to the
        // parent.
        if (!pickerEnable) {
            return false;
        }
        // Every event, including DOWN and MOVE, moves the pointer, wherever in the view it lands.
        angle = (float) Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f);
        invalidate();
        if (listener != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                listener.onColorSelected(getColor());
            } else {
                // Every action other than UP comes here, including DOWN and CANCEL.
                listener.onColorChanged(getColor());
            }
        }
        return true;
    }

    public interface OnColorSelectedListener {
        void onColorSelected(int color);

        void onColorChanged(int color);
    }
}
