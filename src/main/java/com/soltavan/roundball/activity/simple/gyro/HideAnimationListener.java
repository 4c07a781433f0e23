/*
 * Once the fade-out ends, sets the tip view of the owning TipDismissRunnable to GONE; start and
 * repeat events are ignored.
 */
package com.soltavan.roundball.activity.simple.gyro;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {
    final TipDismissRunnable task;

    HideAnimationListener(TipDismissRunnable tipDismissRunnable) {
        this.task = tipDismissRunnable;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.task.view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
