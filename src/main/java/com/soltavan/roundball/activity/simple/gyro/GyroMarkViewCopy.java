/*
 * Shows a 200×200 cell map built from a GyroBean byte grid, with a charger icon and a pulsing
 * yellow robot dot drawn over it. setData turns each byte into a palette colour, copies them into
 * mapBitmap, and takes the first cell flagged with bit 0x40 as the charger position. The photo
 * view's matrix callback `a` stores the zoom matrix and rect, and updateCharge rescales the
 * charger position to match. onDraw paints the map and robot under that matrix and redraws itself
 * every frame while data is present.
 */
package com.soltavan.roundball.activity.simple.gyro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.model.GyroBean;
import app.core.base.util.Logger;

import java.nio.IntBuffer;

public class GyroMarkViewCopy extends View implements com.github.chrisbanes.photoview.i {

    private final int side = 200;
    private Paint fillPaint = new Paint();
    private Paint alphaPaint = new Paint();

    private Bitmap mapBitmap;
    private Bitmap chargeIcon;

    private Point robotPoint;
    private Point chargePoint;

    private PointF robotPos = new PointF();
    private PointF chargePos = new PointF();

    private float radius;

    private float scaleFactor;
    private float scale;

    private long pulseDuration = 2000;
    private RectF mapRect;

    private Matrix drawMatrix = new Matrix();
    private float[] matrixValues = new float[9];

    private int[] pixels = new int[side * side];
    private int[] palette = ImageUtils.buildColorTable();

    public GyroMarkViewCopy(Context context) {
        super(context);
        initView();
    }

    public GyroMarkViewCopy(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public GyroMarkViewCopy(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        scale = 1;
        radius = 2;
        // Ratio of map cells to screen width; on a screen 1080 px wide this is 200/1080 ≈ 0.185.
        scaleFactor = side / (float) getResources().getDisplayMetrics().widthPixels;
        alphaPaint.setAlpha(255);
        fillPaint.setColor(Color.RED);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        chargeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.img_map_charge);
    }

    private float pulse(long duration) {
        return (float) Math.abs(1 - phase(duration) * 2);
    }

    private void updateCharge() {
        if (chargePoint != null && mapRect != null) {
            drawMatrix.getValues(matrixValues);
            // The charger is drawn under a plain canvas scale, not the full matrix, so its
            // position is recomputed from the matrix scale times scaleFactor.
            scale = matrixValues[Matrix.MSCALE_X] * scaleFactor;
            ImageUtils.mapPointToNormalized(mapRect, side, side, chargePoint, chargePos, scale);
            Logger.print("scale:" + scale + " fCharge " + chargePos);
        }
    }


    private float phase(long duration) {
        long millis = System.currentTimeMillis();
        millis %= duration;
        return (float) millis / duration;
    }


    private void drawCharge(Canvas canvas, PointF point) {
        fillPaint.setAlpha(255);
        canvas.drawBitmap(chargeIcon, point.x - chargeIcon.getWidth() / 2, point.y - chargeIcon.getHeight() / 2,
                fillPaint);
    }

    private void drawDot(Canvas canvas, PointF point, int color) {
        fillPaint.setColor(color);
        fillPaint.setAlpha(120);
        canvas.drawCircle(point.x, point.y, radius * 2, fillPaint);
    }

    private void drawPulse(Canvas canvas, PointF point, int color) {
        float pulse = pulse(pulseDuration);
        fillPaint.setColor(color);
        fillPaint.setAlpha(120);
        canvas.drawCircle(point.x, point.y, radius + pulse * radius, fillPaint);
    }

    private void drawPoint(Canvas canvas, PointF point, int color) {
        fillPaint.setColor(color);
        canvas.drawCircle(point.x, point.y, radius, fillPaint);
    }

    private void drawFade(Canvas canvas, PointF point, int color) {
        float phase = phase(pulseDuration);
        if (phase >= 0.7f) {
            fillPaint.setColor(color);
            // In the last 30% of each cycle alpha fades linearly from 120 to 0; at phase 0.85 it
            // is (0.15/0.3)×120 = 60.
            fillPaint.setAlpha((int) ((1 - phase) / 0.3f * 120));
            canvas.drawCircle(point.x, point.y, radius * 4, fillPaint);
        } else {
            fillPaint.setColor(color);
            fillPaint.setAlpha(120);
            // In the first 70% the radius grows from r to 4r, matching the fixed 4r used while it
            // fades.
            canvas.drawCircle(point.x, point.y, radius + radius * 3 * (phase / 0.7f), fillPaint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws nothing until a rect has arrived and at least one of the two points is known.
        if (mapRect == null || (robotPoint == null && chargePoint == null)) {
            return;
        }

        canvas.save();

        canvas.concat(drawMatrix);
        canvas.drawBitmap(mapBitmap, 0, 0, alphaPaint);
        canvas.restore();

        if (chargePoint != null) {
            canvas.save();
            canvas.scale(scale, scale);
            drawCharge(canvas, chargePos);
            canvas.restore();
        }

        if (robotPoint != null) {

            canvas.save();
            canvas.concat(drawMatrix);
            // The 0.5 offset centres the dot inside its map cell, since drawing happens in cell
            // units under drawMatrix.
            robotPos.set(robotPoint.x + 0.5f, robotPoint.y + 0.5f);
            drawPulse(canvas, robotPos, Color.YELLOW);
            drawPoint(canvas, robotPos, Color.YELLOW);
            canvas.restore();
        }

        // Redraws every frame so the pulse animates as long as drawing gets past the early return.
        invalidate();
    }

    @Override
    public void a(RectF newRect, Matrix newMatrix) {
        if (mapRect == null) {
            mapRect = new RectF();
        }
        mapRect.set(newRect);

        if (newMatrix != null && newMatrix.isIdentity()) {
            newMatrix = null;
        }

        if ((newMatrix == null && !drawMatrix.isIdentity())
                || (newMatrix != null && !drawMatrix.equals(newMatrix))) {
            drawMatrix.set(newMatrix);
        }

        updateCharge();
        invalidate();
    }

    public void setData(GyroBean gyroBean) {
        // The byte grid must hold exactly 200×200 = 40000 entries, or the update is ignored.
        if (gyroBean == null || gyroBean.getDatas() == null) return;


        byte[] datas = gyroBean.getDatas();
        if (datas.length != side * side) return;

        robotPoint = gyroBean.getRobot();

        if (mapBitmap == null) {
            mapBitmap = Bitmap.createBitmap(side, side, Config.ARGB_8888);
        }

        for (int i = 0; i < datas.length; i++) {
            // Only the low seven bits choose the palette colour, so the 0x40 flag also changes
            // which colour is picked.
            pixels[i] = palette[datas[i] & 0x7f];

            // The charger is fixed by the first flagged cell ever seen and never changes after
            // that; index 450 gives (450%200, 450/200) = (50, 2).
            if (chargePoint == null && ((datas[i] & 0x40) == 0x40)) {
                chargePoint = new Point();
                chargePoint.set(i % side, i / side);
            }
        }
        mapBitmap.copyPixelsFromBuffer(IntBuffer.wrap(pixels));
        updateCharge();

        invalidate();
    }
}
