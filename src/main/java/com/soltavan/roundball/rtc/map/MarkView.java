/*
 * An overlay view that keeps its own copy of the map's draw matrix and uses it to turn map-image
 * points into view coordinates. setMap and setStatus store state and request a redraw, and a()
 * refreshes the matrix. onDraw then maps the charge point and the robot point through the matrix
 * and draws a dot for each.
 */
package com.soltavan.roundball.rtc.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.chrisbanes.photoview.i;
import com.soltavan.roundball.model.MapBean;

/**
 * Draws the robot's position (and its charger's) over MapView. It is told every new map matrix,
 * so the marks follow the map's zoom and drag.
 */
public class MarkView extends View implements i {
    private final Paint robotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint chargerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A new Matrix is the identity, so until the first a() call the points are drawn at their raw
     * image coordinates.
     */
    private final Matrix matrix = new Matrix();
    /**
     * Defaults to ALL, so both marks show until setStatus changes this.
     */
    private MarkStatus status = MarkStatus.ALL;
    private MapBean map;

    public MarkView(Context context) {
        this(context, null);
    }

    public MarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        robotPaint.setColor(Color.RED);
        chargerPaint.setColor(Color.GREEN);
    }

    public MarkStatus getStatus() {
        return status;
    }

    public void setStatus(MarkStatus status) {
        this.status = status;
        invalidate();
    }

    public void setMap(MapBean map) {
        this.map = map;
        invalidate();
    }

    /** The map's new draw matrix (image to view coordinates). */
    @Override
    public void a(RectF displayRect, Matrix drawMatrix) {
        // Copies the values rather than keeping the caller's matrix, so this view only sees a new
        // matrix when a() is called again.
        matrix.set(drawMatrix);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (map == null || status == MarkStatus.NONE) {
            return;
        }
        // The radius is 6 dp in pixels and does not scale with the map's zoom: at density 2.0 it
        // is 12 px.
        float radius = 6 * getResources().getDisplayMetrics().density;
        if (status == MarkStatus.ALL) {
            // The charger is drawn first, so the robot dot lies on top where the two overlap.
            drawMark(canvas, map.getChargePoint(), radius, chargerPaint);
        }
        drawMark(canvas, map.getRobotPoint(), radius, robotPaint);
    }

    private void drawMark(Canvas canvas, Point point, float radius, Paint paint) {
        // A missing point skips only that one mark.
        if (point == null) {
            return;
        }
        float[] xy = {point.x, point.y};
        // mapPoints rewrites the array in place, from image coordinates to view coordinates.
        matrix.mapPoints(xy);
        canvas.drawCircle(xy[0], xy[1], radius, paint);
    }
}
