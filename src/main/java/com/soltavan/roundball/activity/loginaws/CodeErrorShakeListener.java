/*
 * Clears the code view when the error shake ends, so the wrong code stays visible while it shakes
 * and the next attempt starts empty.
 */
package com.soltavan.roundball.activity.loginaws;

import android.view.animation.Animation;

class CodeErrorShakeListener implements Animation.AnimationListener{
    CodeErrorShakeListener(PwdCodeActivity activity) {
        this.activity = activity;
    }

    final PwdCodeActivity activity;

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.codeView.clear();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
