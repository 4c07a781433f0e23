/*
 * Draws a hue and saturation disc that stays in step with a shared ColorController. A touch is
 * turned into an angle and a distance around the view centre and written to the controller.
 * Changes from the controller come back through onColorChanged, which only triggers a redraw. A
 * controller must be bound before the disc answers touches or shows its pointer. The static opaque
 * helper gives ValueView the full-brightness colour at the end of its bar.
 */
package com.soltavan.roundball.view.color;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Colour disc: the angle is the hue and the distance from the centre the saturation. A touch
 * sets both on the bound ColorController (flag 1).
 */
public class ColorPickerView extends View implements ColorController.ColorChangeListener {
    /**
     * The first and last stops are equal, so the sweep closes without a seam. SweepGradient starts
     * on the positive x axis and, with y pointing down, runs clockwise, which is the same
     * direction as the atan2 angle in onTouchEvent.
     */
    private static final int[] HUES = {0xffff0000, 0xffffff00, 0xff00ff00, 0xff00ffff, 0xff0000ff, 0xffff00ff, 0xffff0000};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointer = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ColorController controller;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pointer.setStyle(Paint.Style.STROKE);
        pointer.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        pointer.setColor(0xff333333);
    }

    public void bindController(ColorController controller) {
        this.controller = controller;
        controller.addListener(this);
        invalidate();
    }

    public void setController(ColorController controller) {
        bindController(controller);
    }

    @Override
    public void onColorChanged(ColorController controller, int flag, int which) {
        invalidate();
    }

    private float radius() {
        // Leaves a margin of four stroke widths, the pointer circle's radius, for the pointer at
        // the rim. For example, a 300x200 px view at density 2 gives 100 - 16 = 84. The floor of 1
        // keeps the divisor in onTouchEvent above zero.
        return Math.max(1, Math.min(getWidth(), getHeight()) / 2f - pointer.getStrokeWidth() * 4);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = radius();
        // The white-to-transparent radial layer is painted over the hue sweep, so the centre is
        // white (saturation 0) and the rim is the pure hue.
        paint.setShader(new ComposeShader(new SweepGradient(cx, cy, HUES, null),
                new RadialGradient(cx, cy, r, 0xffffffff, 0x00ffffff, Shader.TileMode.CLAMP), PorterDuff.Mode.SRC_OVER));
        canvas.drawCircle(cx, cy, r, paint);
        if (controller != null) {
            double a = Math.toRadians(controller.getHue());
            float d = controller.getSaturation() * r;
            canvas.drawCircle(cx + (float) Math.cos(a) * d, cy + (float) Math.sin(a) * d, pointer.getStrokeWidth() * 4, pointer);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (controller == null) {
            return false;
        }
        float dx = event.getX() - getWidth() / 2f, dy = event.getY() - getHeight() / 2f;
        float hue = (float) Math.toDegrees(Math.atan2(dy, dx));
        // Distance divided by the radius; a touch outside the disc is capped at saturation 1.
        float saturation = Math.min(1, (float) Math.hypot(dx, dy) / radius());
        // atan2 gives -180..180 degrees, and adding 360 before the remainder maps that to 0..360.
        // A touch straight above the centre gives -90, which becomes 270.
        controller.setHueSaturation((hue + 360) % 360, saturation, this, 1);
        invalidate();
        return true;
    }

    static int opaque(ColorController controller) {
        return Color.HSVToColor(new float[]{controller.getHue(), controller.getSaturation(), 1});
    }
}
