/*
 * Clears the PwdCodeActivity code view once a shake animation finishes; the start and repeat
 * callbacks do nothing.
 */
package com.soltavan.roundball.activity.login;

import android.view.animation.Animation;

class CodeShakeListener implements Animation.AnimationListener{
    CodeShakeListener(PwdCodeActivity activity) {
        this.activity = activity;
    }

    final PwdCodeActivity activity;

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Clearing at the end rather than the start keeps the entered code visible while it
        // shakes.
        activity.codeView.clear();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
