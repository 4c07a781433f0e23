/*
 * Stores a capped level and a charging flag and redraws on each setPower. Every part is sized from
 * the view's own width and height.
 */
package com.soltavan.roundball.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Battery icon: an outline with a cap, filled to the power level (0-100), green while charging,
 * red at 20 or below. A level below 0 draws an empty battery.
 */
public class BatteryView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int power;
    private boolean charging;

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPower(int power, boolean charging) {
        // Only the top is clamped; a negative level is kept as given and skipped at draw time.
        this.power = Math.min(power, 100);
        this.charging = charging;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // stroke is a tenth of the height, at least 1 px, and cap is a tenth of the width. A
        // 100x40 view gives stroke 4 and cap 10.
        float w = getWidth(), h = getHeight(), stroke = Math.max(1, h / 10), cap = w / 10;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(0xff999999);
        // Inset by half the stroke, so the outline stays inside the view.
        rect.set(stroke / 2, stroke / 2, w - cap - stroke / 2, h - stroke / 2);
        canvas.drawRoundRect(rect, stroke, stroke, paint);
        paint.setStyle(Paint.Style.FILL);
        // The cap spans the middle third of the height at the right edge.
        canvas.drawRect(w - cap, h / 3, w, h * 2 / 3, paint);
        // A level of zero also draws no fill, so 0 and negative levels look the same.
        if (power > 0) {
            // Charging takes precedence over a low level; otherwise the fill uses the outline's
            // color.
            paint.setColor(charging ? 0xff4cd964 : power <= 20 ? 0xffff3b30 : 0xff999999);
            float inner = w - cap - stroke * 3;
            // The fill width scales the inner width by power. For 100x40, inner is 100-10-12 = 78,
            // so 50 fills 39 px starting at x = 6.
            rect.set(stroke * 1.5f, stroke * 1.5f, stroke * 1.5f + inner * power / 100f, h - stroke * 1.5f);
            canvas.drawRect(rect, paint);
        }
    }
}
