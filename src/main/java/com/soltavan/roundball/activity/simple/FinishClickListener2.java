/*
 * Closes the owning STBoxActivity2 when the attached view is clicked.
 */
package com.soltavan.roundball.activity.simple;

import android.view.View;

class FinishClickListener2 implements View.OnClickListener {
	final STBoxActivity2 activity;
	FinishClickListener2(STBoxActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
