/*
 * Hides a TipTextView once it has been shown for at least a second. If 1000 ms have passed since
 * lastShowTime, the view fades out over 400 ms and HideAnimationListener then sets it GONE.
 * Otherwise scheduleHide is called to check again later.
 */
package com.soltavan.roundball.activity.simple.gyro;

import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

class TipDismissRunnable implements Runnable {
    final TipTextView view;

    TipDismissRunnable(TipTextView tipTextView) {
        this.view = tipTextView;
    }

    @Override
    public void run() {
        // A tip shown 600 ms ago is rescheduled, while one shown 1000 ms ago starts fading.
        if (System.currentTimeMillis() - this.view.lastShowTime >= 1000) {
            TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, this.view.titleHeight, 0.0f);
            translateAnimation.setDuration(400);
            translateAnimation.setFillAfter(true);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(400);
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(alphaAnimation);
            this.view.startAnimation(animationSet);
            animationSet.setAnimationListener(new HideAnimationListener(this));
            return;
        }
        this.view.scheduleHide();
    }
}
