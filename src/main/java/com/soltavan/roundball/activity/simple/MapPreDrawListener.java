/*
 * Just before the gyro view's next draw, zooms the map to its minimum scale centred at (0.5, 0.5),
 * then unregisters itself so this happens only once.
 */
package com.soltavan.roundball.activity.simple;

import android.view.ViewTreeObserver;

class MapPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final GyroH320Activity activity;

    MapPreDrawListener(GyroH320Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        activity.attacher.setScale(activity.attacher.getMinScale(), 0.5f, 0.5f);
        activity.gyroView.getViewTreeObserver().removeOnPreDrawListener(this);
        // Returning false cancels the current draw pass, so the frame is drawn again with the new
        // scale.
        return false;
    }
}
