package com.soltavan.roundball.activity.simple.gyro;

import android.view.ViewTreeObserver;

class CenterOnPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final TabQT360wActivity activity;

    CenterOnPreDrawListener(TabQT360wActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        activity.photoAttacher.setScale(activity.photoAttacher.getMinScale(), 0.5f, 0.5f);
        // Must be registered on gyroView's observer, since that is where it removes itself, so it
        // runs only once. Returning false cancels this frame, so the next frame draws centred.
        activity.gyroView.getViewTreeObserver().removeOnPreDrawListener(this);
        return false;
    }
}
