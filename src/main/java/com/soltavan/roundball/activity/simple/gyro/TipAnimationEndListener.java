/*
 * Animation listener that asks its TipTextView to scheduleHide once the animation ends; start and
 * repeat events do nothing.
 */
package com.soltavan.roundball.activity.simple.gyro;

import android.view.animation.Animation;

class TipAnimationEndListener implements Animation.AnimationListener {
    final TipTextView view;

    TipAnimationEndListener(TipTextView tipTextView) {
        this.view = tipTextView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.view.scheduleHide();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
