/*
 * Finishes the owning TctEditActivity whenever the attached view is clicked.
 */
package com.soltavan.roundball.activity.simple.gyro;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final TctEditActivity activity;
	CloseClickListener(TctEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
