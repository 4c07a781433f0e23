/*
 * Animates one chart point by copying each Integer frame value of the animator into its pointY and
 * invalidating the chart so it redraws at the new height.
 */
package com.soltavan.roundball.activity.socket;

import android.animation.ValueAnimator;

class PointAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    final LineChartView chartView;
    final ChartPoint point;

    PointAnimationListener(LineChartView lineChartView, ChartPoint chartPoint) {
        this.chartView = lineChartView;
        this.point = chartPoint;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int progress = ((Integer) animation.getAnimatedValue()).intValue();
        this.point.setPointY(progress);
        this.chartView.invalidate();
    }
}
