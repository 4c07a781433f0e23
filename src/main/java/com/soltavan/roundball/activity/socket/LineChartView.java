/*
 * setChartData turns the paired labels and values into ChartPoint objects and marks them unplaced.
 * The first draw with a known width then computes the x positions and starts one ValueAnimator per
 * point. PointAnimationListener receives each animated y for its point. onDraw only reads the
 * points' current positions.
 */
package com.soltavan.roundball.activity.socket;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Line chart of the daily energy use: one point per label, the values scaled to the view height.
 * When data arrives each point rises from the x axis to its place.
 */
public class LineChartView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<ChartPoint> points = new ArrayList<>();
    /**
     * False until positions have been computed for the current data and size. setChartData resets
     * it and onDraw sets it.
     */
    private boolean placed;

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setChartData(List<String> labels, List<Integer> values) {
        points.clear();
        // Labels and values are paired by index up to the shorter list, so extra entries in either
        // list are dropped.
        for (int i = 0; i < labels.size() && i < values.size(); i++) {
            ChartPoint point = new ChartPoint();
            point.setXData(labels.get(i));
            point.setYData(values.get(i));
            points.add(point);
        }
        placed = false;
        invalidate();
    }

    private float textHeight() {
        return paint.descent() - paint.ascent();
    }

    /** Works out x positions and animates every point up from the axis to its value. */
    private void placePoints() {
        placed = true;
        // Starts at 1, so all-zero data never divides by zero. It then becomes the largest value.
        int max = 1;
        for (ChartPoint p : points) {
            max = Math.max(max, p.getYData());
        }
        // Each point sits in the middle of an equal slot. A width of 600 with 3 points gives a
        // step of 200 and x positions 100, 300 and 500.
        float step = getWidth() / (float) Math.max(1, points.size());
        // The axis leaves 1.5 text heights at the bottom for the labels, and the usable height
        // keeps 2 text heights free above for the value text.
        int axis = (int) (getHeight() - textHeight() * 1.5f);
        float usable = axis - textHeight() * 2;
        for (int i = 0; i < points.size(); i++) {
            ChartPoint p = points.get(i);
            p.setPointX((int) (step * i + step / 2));
            p.setPointY(axis);
            // The animation runs from the axis to axis minus the scaled value. With axis 300,
            // usable height 250, value 50 and max 100, the point ends at y 175.
            ValueAnimator animator = ValueAnimator.ofInt(axis, (int) (axis - usable * p.getYData() / max));
            animator.setDuration(600);
            animator.addUpdateListener(new PointAnimationListener(this, p));
            animator.start();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Placement waits until the view has a width, so data set before layout is placed on the
        // first real draw.
        if (!placed && getWidth() > 0) {
            placePoints();
        }
        float axis = getHeight() - textHeight() * 1.5f;
        paint.setColor(0xffcccccc);
        canvas.drawLine(0, axis, getWidth(), axis, paint);
        ChartPoint last = null;
        for (ChartPoint p : points) {
            paint.setColor(0xff17a1f0);
            if (last != null) {
                canvas.drawLine(last.getPointX(), last.getPointY(), p.getPointX(), p.getPointY(), paint);
            }
            // The dot radius is twice the stroke width.
            canvas.drawCircle(p.getPointX(), p.getPointY(), paint.getStrokeWidth() * 2, paint);
            paint.setColor(0xff666666);
            // The label's baseline sits a descent above the bottom edge. The value text sits half
            // a text height above its point and so moves with the animation.
            canvas.drawText(p.getXData(), p.getPointX(), getHeight() - paint.descent(), paint);
            canvas.drawText(String.valueOf(p.getYData()), p.getPointX(), p.getPointY() - textHeight() / 2, paint);
            last = p;
        }
    }
}
