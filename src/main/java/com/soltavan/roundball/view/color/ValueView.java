/*
 * Draws a brightness bar that is bound to the same ColorController as the disc. Its gradient runs
 * from black to ColorPickerView.opaque, so it is rebuilt on every draw, and every controller
 * change triggers a redraw. A touch turns the x position into a fraction of the bar and writes it
 * with setValue. Without a bound controller nothing is drawn and touches are not taken.
 */
package com.soltavan.roundball.view.color;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Brightness bar from black to the current colour; a touch sets the bound ColorController's
 * value (flag 1).
 */
public class ValueView extends View implements ColorController.ColorChangeListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ColorController controller;

    public ValueView(Context context, AttributeSet attrs) {
        super(context, attrs);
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

    @Override
    protected void onDraw(Canvas canvas) {
        if (controller == null) {
            return;
        }
        // The height sets the geometry: the bar runs from r to width - r, so the round caps and
        // the handle, of radius 0.9 r, stay inside the view.
        float r = getHeight() / 2f;
        paint.setShader(new LinearGradient(r, 0, getWidth() - r, 0, 0xff000000,
                ColorPickerView.opaque(controller), Shader.TileMode.CLAMP));
        paint.setStrokeWidth(r / 2);
        paint.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawLine(r, r, getWidth() - r, r, paint);
        paint.setShader(null);
        paint.setColor(0xffffffff);
        // The handle's x is a linear map of value 0..1 onto the bar span.
        canvas.drawCircle(r + (getWidth() - 2 * r) * controller.getValue(), r, r * 0.9f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (controller == null) {
            return false;
        }
        float r = getHeight() / 2f;
        // This is the inverse of the handle mapping. A 200x40 view has r = 20 and a span of 160,
        // so x = 100 gives 0.5. The value is not clamped here, so x = 10 gives -0.0625. The floor
        // of 1 avoids dividing by zero or a negative span on narrow views.
        controller.setValue((event.getX() - r) / Math.max(1, getWidth() - 2 * r), this, 1);
        invalidate();
        return true;
    }
}
