/*
 * Paints a radial glow behind the image: the lamp colour at full strength in the centre, fading to
 * transparent at the edge. The ImageView then draws its picture on top.
 */
package com.soltavan.roundball.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Lamp preview: a glow in the lamp colour drawn behind the image.
 */
public class LampView extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color = 0xffffffff;

    public LampView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the smaller side, and at least 1 because RadialGradient rejects a
        // radius of zero.
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.max(1, Math.min(cx, cy));
        // Masking keeps the RGB of color but sets alpha to zero for the outer edge.
        paint.setShader(new RadialGradient(cx, cy, r, color, color & 0x00ffffff, Shader.TileMode.CLAMP));
        canvas.drawCircle(cx, cy, r, paint);
        super.onDraw(canvas);
    }
}
