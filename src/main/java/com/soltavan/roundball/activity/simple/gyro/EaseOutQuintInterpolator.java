/*
 * Decelerating interpolator returning (t-1)^5+1: 0 maps to 0, 0.5 to 0.96875, 1 to 1.
 */
package com.soltavan.roundball.activity.simple.gyro;

import android.view.animation.Interpolator;

/**
 * 这是五次方的减速曲线插值器，时间过一半，运动位移就到达97%。
 */
final class EaseOutQuintInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float t) {
        float temp = (t - 1);
        return temp * temp * temp * temp * temp + 1;
    }
}
