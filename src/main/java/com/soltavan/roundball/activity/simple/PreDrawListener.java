/*
 * Sets the photo view's zoom once, just before the gyro view is first drawn, and then detaches
 * itself.
 */
package com.soltavan.roundball.activity.simple;

import android.view.ViewTreeObserver;

class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	final GyroM178Activity activity;
	PreDrawListener(GyroM178Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreDraw() {
		// The zoom is set to the attacher's default scale, with the focus at the centre of the
		// view (0.5, 0.5).
		activity.photoViewAttacher.zoomTo(
				activity.photoViewAttacher.getDefaultScale(), 0.5f, 0.5f
		);
		// Removing the listener here makes this run once rather than before every frame.
		activity.gyroView.getViewTreeObserver().removeOnPreDrawListener(this);
		// Returning false cancels the current draw pass, so the next frame is drawn at the new
		// zoom.
		return false;
	}
}
